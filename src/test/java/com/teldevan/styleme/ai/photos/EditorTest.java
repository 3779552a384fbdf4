/*
 * Drives the photo editor through the app under Robolectric. Each test builds a photo of a purple
 * circle on green, takes it through StyleFlowTest's flow to the result screen and opens
 * EditActivity. It then clicks, touches and picks from the sheets, saves through Save, and
 * compares pixels of the written PNG with the image server's own files and with the styled result
 * held by CommonMethods. AppRun holds the activity in front and moves the looper clock, so every
 * helper takes it and steps time after a click that starts background work. The billing client's
 * owned purchases live in a static list, which is emptied after each test.
 */
package com.teldevan.styleme.ai.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.teldevan.styleme.ai.photos.activities.EditActivity;
import com.teldevan.styleme.ai.photos.activities.MainActivity;
import com.teldevan.styleme.ai.photos.activities.Save;
import com.teldevan.styleme.ai.photos.iap.PremiumScreen;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The editor: Result's Edit opens EditActivity on the image server's styled photo;
 * backgrounds, stickers, text, background removal, each saved to Save; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// Wide enough for a sticker in the middle to be dragged 300 px left and up.
@Config(qualifiers = "w720dp-h1280dp")
public class EditorTest {
    /**
     * Colours of the photo that toEdit draws: GREEN fills it and PURPLE is the circle standing for
     * the person.
     */
    static final int GREEN = Color.rgb(40, 200, 60), PURPLE = Color.rgb(90, 20, 110);

    /**
     * Runs once for the class, before any activity exists, since the style flow fetches from port
     * 8765; startImageServer returns at once when something already answers there.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startImageServer();
    }

    @After
    public void nothingOwned() throws Exception {
        // The list is static on the billing client and would outlive the test; emptying it here
        // means each test starts with nothing bought, and only the one that adds a purchase owns
        // anything.
        owned().clear();
    }

    @Test
    public void chosenBackgroundShowsBesideThePhoto() throws Exception {
        AppRun run = StyleFlowTest.launched("edit-background");
        EditActivity edit = toEdit(run);
        // Slot 0 is the header; slot 1 is the first background, the sky.
        pickBackground(run, edit, 1);
        // save has already checked that the PNG is as wide as the editor canvas.
        Bitmap saved = save(run, edit);
        // The square photo spans the canvas's width; above it the sky shows.
        assertNear(server("bg_sky.png").getPixel(45, 120), saved.getPixel(saved.getWidth() / 2, 3));
        // The centre of the saved canvas falls inside the square photo, so it matches the styled
        // result's centre, (256, 256) of its 512 px.
        assertNear(styled(256, 256), saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    @Test
    public void stickerIsAddedOnThePhoto() throws Exception {
        AppRun run = StyleFlowTest.launched("edit-sticker");
        EditActivity edit = toEdit(run);
        addSticker(run, edit);
        // Picking a sticker hides the sticker sheet again; the behaviour is a static field of
        // EditActivity.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, EditActivity.sticketSheetbehaviour.getState());
        Bitmap saved = save(run, edit);
        // The sticker lands in the middle of the canvas, so the canvas centre shows the sticker
        // image rather than the photo.
        assertNear(server("sticker_red_circle.png").getPixel(48, 48), saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        // Just below the photo's top edge the photo still shows, so the sticker covers only part
        // of it.
        assertNear(styled(256, 10), saved.getPixel(saved.getWidth() / 2, photoTop(saved) + 10));
    }

    @Test
    public void textIsAddedInChosenFontAndColourAndReEditedByDoubleTap() throws Exception {
        AppRun run = StyleFlowTest.launched("edit-text");
        EditActivity edit = toEdit(run);
        edit.add_text.performClick();
        // The text sheet opens with an animation, so half a second passes before typing into it.
        run.step(500);
        edit.addTextEditView.setText("Hi");
        edit.font_lobster.performClick();
        // The asserts below expect progress 240 on the colour bar to give pure Color.BLUE.
        edit.colorSeekBar.setProgress(240);
        // Saves the open text sheet as a screen before done closes it.
        run.save();
        edit.textDone.performClick();
        TextView text = EditActivity.textView;
        // Done puts the static EditActivity.textView on the canvas layout.
        assertSame(edit.mainImageLayout_edit, text.getParent());
        assertEquals("Hi", text.getText().toString());
        assertSame(ResourcesCompat.getFont(edit, R.font.lobster), text.getTypeface());
        assertEquals(Color.BLUE, text.getCurrentTextColor());

        // A double tap opens the sheet on the text; done replaces it.
        long t = SystemClock.uptimeMillis();
        // Two taps 100 ms apart, each a down and an up 20 ms later at (10, 10) in the view's own
        // coordinates, are sent straight to the text view and fall within the double-tap window.
        for (long at : new long[]{t, t + 100}) {
            text.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 10, 10, 0));
            text.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        run.step(500);
        // The second tap reopens the text sheet with the current text loaded for editing.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, EditActivity.textSheetBehaviour.getState());
        assertEquals("Hi", edit.addTextEditView.getText().toString());
        edit.addTextEditView.setText("Hello");
        edit.textDone.performClick();
        // Done edits the same view in place rather than adding a second one.
        assertEquals("Hello", text.getText().toString());
        run.step(100);

        Bitmap saved = save(run, edit);
        // Counts strongly blue pixels (blue above 200, red and green under 60); the purple and
        // green of the photo fail this test, so more than 50 means the text was drawn into the
        // saved image.
        int blue = 0;
        for (int y = 0; y < saved.getHeight(); y++) {
            for (int x = 0; x < saved.getWidth(); x++) {
                int p = saved.getPixel(x, y);
                if (Color.blue(p) > 200 && Color.red(p) < 60 && Color.green(p) < 60) blue++;
            }
        }
        assertTrue("blue text pixels: " + blue, blue > 50);
    }

    @Test
    public void removedBackgroundLetsTheChosenOneShowThrough() throws Exception {
        AppRun run = StyleFlowTest.launched("edit-remove");
        EditActivity edit = toEdit(run);
        // Background removal asks first; continue starts it, and it runs off the main thread,
        // hence two seconds of stepping.
        edit.removeBackground.performClick();
        run.save();
        edit.continue_to_remove_bg.performClick();
        run.step(2000);
        // Once removal has run, its button is hidden.
        assertEquals(View.GONE, edit.removeBackground.getVisibility());
        pickBackground(run, edit, 1);
        Bitmap saved = save(run, edit);
        int sky = server("bg_sky.png").getPixel(45, 120);
        // The background around the person is gone: the sky shows there; the person stays.
        assertNear(sky, saved.getPixel(saved.getWidth() / 2, photoTop(saved) + 10));
        assertNear(styled(256, 256), saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        // The result CommonMethods holds is left as it was.
        assertEquals(255, Color.alpha(styled(0, 0)));
    }

    @Test
    public void stickerScalesWithinLimitsRotatesAndIsDeletedOnlyOnTheDeleteArea() throws Exception {
        AppRun run = StyleFlowTest.launched("edit-gestures");
        EditActivity edit = toEdit(run);
        View pinched = addSticker(run, edit);
        // Midpoint of the sticker view in its own coordinates; the fingers are placed around it.
        float px = pinched.getWidth() / 2f, py = pinched.getHeight() / 2f;
        pinched.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, px - 20, py));
        // The second finger goes down with pointer index 1 packed into the action with
        // ACTION_POINTER_INDEX_SHIFT, so the view sees two fingers 40 px apart.
        pinched.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), px - 20, py, px + 20, py));
        // Fingers apart far beyond five times their span: the scale stops at 5.
        for (int d = 40; d <= 400; d += 40) {
            // d runs 40, 80, … 400, so the last span is 800 px, twenty times the first 40.
            pinched.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, px - d, py, px + d, py));
        }
        assertEquals(5f, pinched.getScaleX(), 0.001f);
        // Turned a quarter turn clockwise: so is the sticker; then together: it stops at a tenth.
        pinched.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, px, py - 400, px, py + 400));
        // The fingers placed vertically, 800 px apart, are a quarter turn from the horizontal
        // pair, which gives a rotation of about 90°.
        assertEquals(90f, pinched.getRotation(), 1f);
        // A 2 px span against 800 asks for a four-hundredth; the scale stops at 0.1 instead.
        pinched.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, px, py - 1, px, py + 1));
        assertEquals(0.1f, pinched.getScaleY(), 0.001f);
        pinched.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, px, py));

        // A second sticker, left at normal size, so a touch at the canvas centre lands on it.
        View sticker = addSticker(run, edit);
        ViewGroup canvas = edit.mainImageLayout_edit;
        float cx = canvas.getWidth() / 2f, cy = canvas.getHeight() / 2f;
        // A short drag moves it and shows the delete area meanwhile.
        drag(run, canvas, cx, cy, cx - 40, cy - 40, true);
        assertSame(canvas, sticker.getParent());
        assertEquals(-40f, sticker.getTranslationX(), 1f);
        assertEquals(View.GONE, EditActivity.delete_text_lay.getVisibility());
        // Dragged past 300 px left and up, it is deleted.
        drag(run, canvas, cx - 40, cy - 40, cx - 310, cy - 310, true);
        assertNull(sticker.getParent());
        run.save();
        // The photo dragged as far stays.
        drag(run, canvas, cx + 60, cy + 60, cx - 250, cy - 250, false);
        assertSame(canvas, edit.touchOutPutImage.getParent());
    }

    @Test
    public void proBackgroundNeedsPurchaseAndWatchAdOneTheAd() throws Exception {
        AppRun run = StyleFlowTest.launched("edit-gating");
        EditActivity edit = toEdit(run);
        // Opens the background sheet so that its grid has laid out children to click.
        edit.add_background.performClick();
        RecyclerView grid = edit.findViewById(R.id.recyclerView_backgrounds);

        // Watch-ad (grass): nothing until the rewarded ad has been watched.
        assertNotNull(MainActivity.rewardedAdloaded);
        // Child 2 is the grass background, which needs a rewarded ad; a loaded ad is asserted just
        // above.
        grid.getChildAt(2).performClick();
        // Nothing is applied on the click itself; the background comes only after the ad has been
        // watched.
        assertNull(edit.background_applied_image.getDrawable());
        run.step(1000);
        assertNear(server("bg_grass.png").getPixel(45, 120), background(edit).getPixel(45, 120));

        // Pro (sunset): PremiumScreen, and the background only once bought.
        grid.getChildAt(3).performClick();
        // Child 3, the sunset, is pro and opens PremiumScreen instead.
        PremiumScreen premium = run.runUntil(PremiumScreen.class, 5_000);
        // Keeps the bitmap currently applied so that an unchanged background can be checked by
        // identity.
        Bitmap before = background(edit);
        premium.continueSUB.performClick();
        run.step(1000);
        // Continue without a purchase leaves the very same bitmap in place.
        assertSame(before, background(edit));
        // Gives the billing client an owned purchase; the @After method removes it.
        owned().add(purchase());
        premium.continueSUB.performClick();
        run.step(1000);
        // With a purchase owned, continue closes PremiumScreen and applies the sunset to the
        // editor underneath.
        assertTrue(premium.isFinishing());
        assertNear(server("bg_sunset.png").getPixel(45, 120), background(edit).getPixel(45, 120));
    }

    @Test
    public void backAsksBeforeLeavingTheEdits() throws Exception {
        AppRun run = StyleFlowTest.launched("edit-back");
        EditActivity edit = toEdit(run);
        edit.add_text.performClick();
        run.step(500);
        // The first back only closes the open text sheet.
        edit.back_edit.performClick();
        run.step(500);
        // An open text sheet closes first.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, EditActivity.textSheetBehaviour.getState());
        // The second back asks in a dialog; no keeps the editor open and closes the dialog, yes
        // finishes it.
        edit.back_edit.performClick();
        run.save();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.noBtn).performClick();
        assertTrue(!edit.isFinishing() && !ShadowDialog.getLatestDialog().isShowing());
        edit.back_edit.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
        assertTrue(edit.isFinishing());
    }

    /** On MainActivity: a photo (a purple person on green) styled by the image server, shown by Result; Edit. */
    static EditActivity toEdit(AppRun run) throws Exception {
        // A 300×400 photo, green, with a purple circle of radius 70 at its centre.
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(GREEN);
        Paint paint = new Paint();
        paint.setColor(PURPLE);
        new Canvas(photo).drawCircle(150, 200, 70, paint);
        // faceToResult returns the result screen; its edit card starts EditActivity, which
        // runUntil follows.
        StyleFlowTest.faceToResult(run, photo).edit_img_card.performClick();
        return run.runUntil(EditActivity.class, 5_000);
    }

    /** A pixel of the server's styled result (512 px square) that the editor works on. */
    static int styled(int x, int y) {
        // Reads the result bitmap directly; the background-removal test checks that the editor
        // leaves it opaque.
        return CommonMethods.INSTANCE.resultBitmap.getPixel(x, y);
    }

    /** The top of the square photo, centred in the saved canvas. */
    static int photoTop(Bitmap saved) {
        // For example, a saved image 720 wide and 1000 high gives a top of 140.
        return (saved.getHeight() - saved.getWidth()) / 2;
    }

    /** Save: the PNG under Pictures/mweditor, shown by Save. */
    static Bitmap save(AppRun run, EditActivity edit) throws Exception {
        // Saving writes the canvas to a file and starts Save with its path in the SAVED_IMG extra.
        edit.saveAfter_edit.performClick();
        Save save = run.runUntil(Save.class, 10_000);
        File file = new File(save.getIntent().getStringExtra("SAVED_IMG"));
        assertEquals("mweditor", file.getParentFile().getName());
        assertEquals("yesFromEdit", save.getIntent().getStringExtra("fromEdit"));
        assertNotNull(save.imageSaved.getDrawable());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // The PNG is as wide as the canvas view, so a pixel in it maps to the same point on the
        // canvas.
        assertEquals(edit.mainImageLayout_edit.getWidth(), saved.getWidth());
        return saved;
    }

    static void pickBackground(AppRun run, EditActivity edit, int slot) throws Exception {
        // slot counts child views of the grid, with 0 the header; the picked image loads in the
        // background, so a second passes before the sheet is saved as a screen and closed.
        edit.add_background.performClick();
        ((RecyclerView) edit.findViewById(R.id.recyclerView_backgrounds)).getChildAt(slot).performClick();
        run.step(1000);
        run.save();
        edit.close_backgrounds_sheet.performClick();
    }

    static View addSticker(AppRun run, EditActivity edit) throws Exception {
        // Picks the first sticker; the newest child of the canvas is then the sticker, recognised
        // by its layout id.
        edit.add_stickers.performClick();
        ((RecyclerView) edit.findViewById(R.id.recyclerView_stickers)).getChildAt(0).performClick();
        run.step(1000);
        View sticker = edit.mainImageLayout_edit.getChildAt(edit.mainImageLayout_edit.getChildCount() - 1);
        assertEquals(R.id.add_stickers_image_relative_layout, sticker.getId());
        return sticker;
    }

    /** One finger from (x1, y1) to (x2, y2) on the canvas, in steps, with frames between. */
    static void drag(AppRun run, ViewGroup canvas, float x1, float y1, float x2, float y2, boolean deleteShown) throws Exception {
        canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x1, y1));
        run.step(50);
        // The delete area is checked 50 ms after the down, before any move.
        assertEquals(deleteShown ? View.VISIBLE : View.GONE, EditActivity.delete_text_lay.getVisibility());
        for (int i = 1; i <= 10; i++) {
            // Ten equal moves; from x 0 to 100 they land at 10, 20, … 100.
            canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10));
        }
        canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x2, y2));
        run.step(50);
    }

    /** Fingers at the given x, y pairs. */
    static MotionEvent touch(int action, float... xy) {
        // n is half the number of values, rounded down, so an odd last value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0 to n−1 match the pointer indexes packed into the action.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].setAxisValue(MotionEvent.AXIS_X, xy[2 * i]);
            coords[i].setAxisValue(MotionEvent.AXIS_Y, xy[2 * i + 1]);
        }
        long t = SystemClock.uptimeMillis();
        // The down time and event time are both now; meta and button state, device, edge flags,
        // source and flags are 0, and the precision is 1.
        return MotionEvent.obtain(t, t, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static Bitmap background(EditActivity edit) {
        // Fails with a ClassCastException if anything other than a BitmapDrawable is applied.
        return ((BitmapDrawable) edit.background_applied_image.getDrawable()).getBitmap();
    }

    static Bitmap server(String image) {
        // Resolved from the working directory, where the image server reads its images.
        return BitmapFactory.decodeFile("stubs/server/images/" + image);
    }

    static void assertNear(int expected, int actual) {
        // Each of red, green and blue within 8, with alpha ignored; #ff2864c8 against #ff2f60c0
        // passes with differences 7, 4 and 8.
        assertTrue(String.format("expected #%08x, got #%08x", expected, actual),
                Math.abs(Color.red(expected) - Color.red(actual)) <= 8 && Math.abs(Color.green(expected) - Color.green(actual)) <= 8
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 8);
    }

    /** The billing stand-in's store (package-private: only tests give it a purchase). */
    @SuppressWarnings("unchecked")
    static List<Object> owned() throws Exception {
        // The field is read with get(null), so it must be static; setAccessible opens it despite
        // its access modifier.
        Field field = Class.forName("com.android.billingclient.api.BillingClient").getDeclaredField("ownedPurchases");
        field.setAccessible(true);
        return (List<Object>) field.get(null);
    }

    static Object purchase() throws Exception {
        // Purchase has no public constructor to use here, so one taking an int, a String and two
        // booleans is called through reflection.
        Constructor<?> constructor = Class.forName("com.android.billingclient.api.Purchase").getDeclaredConstructor(int.class, String.class, boolean.class, boolean.class);
        constructor.setAccessible(true);
        return constructor.newInstance(1, "token-edit", false, true);
    }
}
