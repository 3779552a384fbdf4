package com.teldevan.styleme.ai.photos.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.teldevan.styleme.ai.photos.EditTextDialogListener;
import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.fragments.BackgroundFrag;
import com.teldevan.styleme.ai.photos.fragments.StickFrag;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;
import com.teldevan.styleme.ai.photos.methods.LocaleHelper;
import com.teldevan.styleme.ai.photos.methods.myTouch.MultiTouchListenerEditor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Editor for the result image: backgrounds, stickers and text over it, background removal, and a
 * save of the whole canvas (mainImageLayout_edit) as a PNG that opens Save. The sheets and the
 * listeners and tasks beside it in this package (BackgroundSheetCallback, TextDoneListener,
 * RemoveBackgroundTask, ...) reach this screen through its static fields.
 */
public class EditActivity extends AppCompatActivity {

    /**
     * The colour seek bar runs from white (0) through the hues to black (this value).
     */
    public static final int COLOR_SEEK_MAX = 360;
    /**
     * How far, as RGB distance, a pixel may be from the border's average colour and still count
     * as background.
     */
    public static final int BACKGROUND_TOLERANCE = 60;

    public static EditActivity instance;
    public static BottomSheetBehavior<View> backgroundSheetBehaviour, sticketSheetbehaviour, textSheetBehaviour, removeBgSheetBehaviour;
    public static View delete_text_lay;
    /**
     * The text last added or being re-edited; the text sheet's done colours it.
     */
    public static TextView textView;
    /**
     * The font last chosen on the text sheet; null keeps the default font.
     */
    public static Typeface newCustomFont;
    public static InputMethodManager inputmanager;
    public static Dialog addTextonImageDialog;

    public RelativeLayout mainImageLayout_edit;
    public ImageView editoutputImage, touchOutPutImage, background_applied_image;
    public ImageView back_edit;
    public View saveAfter_edit;
    public View removeBackground;
    public ImageView removeImg;
    public TextView removeBG;
    public View add_background, add_stickers, add_text;
    public View background_sheet, sticker_sheet, text_sheet, remove_background_sheet;
    public View close_backgrounds_sheet, close_sticker_sheet, continue_to_remove_bg;
    public EditText addTextEditView;
    public SeekBar colorSeekBar;
    public TextView textDone;
    public View cloaseAddTextDialog;
    public TextView font_bebas_neue, font_bungee, font_dm_serif_display, font_dm_serif_display_italic, font_eb_garamond,
            font_lobster, font_pacifico, font_passion_one, font_playfair_display, font_space_grotesk_medium;
    /**
     * Set when the user confirms background removal; startRemovingBackground runs only then, so
     * an interstitial closed on another screen does not start it.
     */
    public boolean removeBackgroundRequested;
    public Bitmap editBitmap;
    public String savePath;
    public Dialog saving_image, exitDialog;

    public static EditActivity getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        instance = this;
        inputmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        newCustomFont = null;

        mainImageLayout_edit = findViewById(R.id.mainImageLayout_edit);
        editoutputImage = findViewById(R.id.editoutputImage);
        touchOutPutImage = findViewById(R.id.edit_touch_outputImage);
        background_applied_image = findViewById(R.id.background_applied_image);
        delete_text_lay = findViewById(R.id.delete_text_lay);
        back_edit = findViewById(R.id.back_edit);
        saveAfter_edit = findViewById(R.id.saveAfter_edit);
        removeBackground = findViewById(R.id.remove_background);
        removeImg = findViewById(R.id.removeImg);
        removeBG = findViewById(R.id.removeBG);
        add_background = findViewById(R.id.add_background);
        add_stickers = findViewById(R.id.add_stickers);
        add_text = findViewById(R.id.add_text);
        background_sheet = findViewById(R.id.background_sheet);
        sticker_sheet = findViewById(R.id.sticker_sheet);
        text_sheet = findViewById(R.id.text_sheet);
        remove_background_sheet = findViewById(R.id.remove_background_sheet);
        close_backgrounds_sheet = findViewById(R.id.close_backgrounds_sheet);
        close_sticker_sheet = findViewById(R.id.close_sticker_sheet);
        continue_to_remove_bg = findViewById(R.id.continue_to_remove_bg);
        addTextEditView = findViewById(R.id.addTextEditView);
        colorSeekBar = findViewById(R.id.colorSeekBar);
        textDone = findViewById(R.id.textDone);
        cloaseAddTextDialog = findViewById(R.id.cloaseAddTextDialog);
        font_bebas_neue = findViewById(R.id.font_bebas_neue);
        font_bungee = findViewById(R.id.font_bungee);
        font_dm_serif_display = findViewById(R.id.font_dm_serif_display);
        font_dm_serif_display_italic = findViewById(R.id.font_dm_serif_display_italic);
        font_eb_garamond = findViewById(R.id.font_eb_garamond);
        font_lobster = findViewById(R.id.font_lobster);
        font_pacifico = findViewById(R.id.font_pacifico);
        font_passion_one = findViewById(R.id.font_passion_one);
        font_playfair_display = findViewById(R.id.font_playfair_display);
        font_space_grotesk_medium = findViewById(R.id.font_space_grotesk_medium);

        // The result image: editoutputImage is the still copy, touchOutPutImage the one shown,
        // moved, scaled and rotated over the background.
        if (CommonMethods.INSTANCE != null && CommonMethods.INSTANCE.resultBitmap != null) {
            editBitmap = CommonMethods.INSTANCE.resultBitmap;
            editoutputImage.setImageBitmap(editBitmap);
            touchOutPutImage.setImageBitmap(editBitmap);
        }
        editoutputImage.setVisibility(View.INVISIBLE);
        delete_text_lay.setVisibility(View.GONE);
        touchOutPutImage.setOnTouchListener(new MultiTouchListenerEditor(this, touchOutPutImage));

        // Four sheets, all hidden until their tool is tapped; touches on a sheet stay on it.
        backgroundSheetBehaviour = hiddenSheet(background_sheet);
        backgroundSheetBehaviour.addBottomSheetCallback(new BackgroundSheetCallback());
        sticketSheetbehaviour = hiddenSheet(sticker_sheet);
        sticketSheetbehaviour.addBottomSheetCallback(new StickerSheetCallback());
        textSheetBehaviour = hiddenSheet(text_sheet);
        textSheetBehaviour.addBottomSheetCallback(new TextSheetCallback());
        removeBgSheetBehaviour = hiddenSheet(remove_background_sheet);
        removeBgSheetBehaviour.addBottomSheetCallback(new RemoveBackgroundSheetCallback());

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.backgrounds_frag, new BackgroundFrag())
                .replace(R.id.stickers_frag, new StickFrag())
                .commit();

        add_background.setOnClickListener(v -> backgroundSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED));
        close_backgrounds_sheet.setOnClickListener(new CloseBackgroundSheetListener());
        add_stickers.setOnClickListener(v -> sticketSheetbehaviour.setState(BottomSheetBehavior.STATE_EXPANDED));
        close_sticker_sheet.setOnClickListener(new CloseStickerSheetListener());
        add_text.setOnClickListener(v -> showEditDialog(this, "", new EditTextDialogListener() {
            public TextView added;

            @Override
            public void onTextEntered(String text) {
                // An empty text adds nothing.
                added = text.isEmpty() ? null : addTextView(text);
            }

            @Override
            public void onTypefaceSelected(Typeface typeface) {
                if (added != null) {
                    added.setTypeface(typeface);
                }
            }
        }));
        colorSeekBar.setMax(COLOR_SEEK_MAX);

        removeBackground.setOnClickListener(v -> removeBgSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED));
        continue_to_remove_bg.setOnClickListener(v -> {
            removeBgSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
            removeBackgroundRequested = true;
            // An interstitial first when one is loaded; its close starts the removal, otherwise
            // it starts at once. Never for a premium user.
            if (!CommonMethods.INSTANCE.premium) {
                CommonMethods.showLaunchInterstitial(this);
            }
            if (Splash.splashInstance == null || CommonMethods.INSTANCE.premium) {
                startRemovingBackground();
            }
        });

        back_edit.setOnClickListener(v -> onBackPressed());
        saveAfter_edit.setOnClickListener(v -> saveImage());
    }

    private BottomSheetBehavior<View> hiddenSheet(View sheet) {
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        behavior.setHideable(true);
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        sheet.setOnTouchListener(new SheetTouchConsumer());
        return behavior;
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Opens the text sheet on oldText; done hands the text and font to listener, and the colour
     * goes to textView. A new text passes "", a double tap on a text passes its words.
     */
    public static void showEditDialog(EditActivity context, String oldText, EditTextDialogListener listener) {
        EditText editText = context.addTextEditView;
        editText.setText(oldText);
        // The colour chosen for this text; 0 until the seek bar moves.
        int[] colors = new int[1];
        context.colorSeekBar.setOnSeekBarChangeListener(new TextColorSeekBarListener(editText, listener, colors));
        TextView bebas = context.font_bebas_neue, bungee = context.font_bungee, dm = context.font_dm_serif_display,
                dmItalic = context.font_dm_serif_display_italic, garamond = context.font_eb_garamond, lobster = context.font_lobster,
                pacifico = context.font_pacifico, passion = context.font_passion_one, playfair = context.font_playfair_display,
                grotesk = context.font_space_grotesk_medium;
        bebas.setOnClickListener(new BebasNeueChipListener(bebas, context, bungee, dm, dmItalic, garamond, lobster, pacifico, passion, playfair, grotesk, editText));
        bungee.setOnClickListener(new BungeeChipListener(bungee, context, bebas, dm, dmItalic, garamond, lobster, pacifico, passion, playfair, grotesk, editText));
        dm.setOnClickListener(new DmSerifDisplayChipListener(dm, context, bebas, bungee, dmItalic, garamond, lobster, pacifico, passion, playfair, grotesk, editText));
        dmItalic.setOnClickListener(new DmSerifDisplayItalicChipListener(dmItalic, context, bebas, bungee, dm, garamond, lobster, pacifico, passion, playfair, grotesk, editText));
        garamond.setOnClickListener(new EbGaramondChipListener(garamond, context, bebas, bungee, dm, dmItalic, lobster, pacifico, passion, playfair, grotesk, editText));
        lobster.setOnClickListener(new LobsterChipListener(lobster, context, bebas, bungee, dm, dmItalic, garamond, pacifico, passion, playfair, grotesk, editText));
        pacifico.setOnClickListener(new PacificoChipListener(pacifico, context, bebas, bungee, dm, dmItalic, garamond, lobster, passion, playfair, grotesk, editText));
        passion.setOnClickListener(new PassionOneChipListener(passion, context, bebas, bungee, dm, dmItalic, garamond, lobster, pacifico, playfair, grotesk, editText));
        playfair.setOnClickListener(new PlayfairDisplayChipListener(playfair, context, bebas, bungee, dm, dmItalic, garamond, lobster, pacifico, passion, grotesk, editText));
        grotesk.setOnClickListener(new SpaceGroteskMediumChipListener(grotesk, context, bebas, bungee, dm, dmItalic, garamond, lobster, pacifico, passion, playfair, editText));
        context.textDone.setOnClickListener(new TextDoneListener(editText, listener, colors));
        context.cloaseAddTextDialog.setOnClickListener(new CloseAddTextListener(editText));
        textSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
        editText.requestFocus();
        inputmanager.showSoftInput(editText, 0);
    }

    /**
     * 0 is white, COLOR_SEEK_MAX black, and the steps between run round the colour wheel.
     */
    public static int getColorFromSeekBarProgress(int progress) {
        if (progress <= 0) {
            return Color.WHITE;
        }
        if (progress >= COLOR_SEEK_MAX) {
            return Color.BLACK;
        }
        return Color.HSVToColor(new float[]{360f * progress / COLOR_SEEK_MAX, 1f, 1f});
    }

    /**
     * A white text in the middle of the canvas, moved, scaled, rotated and deleted like a sticker,
     * and re-edited by a double tap.
     */
    public TextView addTextView(String text) {
        TextView added = new TextView(this);
        added.setText(text);
        added.setTextColor(Color.WHITE);
        added.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainImageLayout_edit.addView(added, params);
        added.setOnTouchListener(new MultiTouchListenerEditor(this, added, added));
        textView = added;
        return added;
    }

    /**
     * A sticker in the middle of the canvas; the sheet closes so it shows.
     */
    public void addStickerView(Bitmap bitmap) {
        ImageView sticker = new ImageView(this);
        // MultiTouchListenerEditor knows a sticker by this id.
        sticker.setId(R.id.add_stickers_image_relative_layout);
        sticker.setImageBitmap(bitmap);
        int size = (int) (120 * getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainImageLayout_edit.addView(sticker, params);
        sticker.setOnTouchListener(new MultiTouchListenerEditor(this, sticker));
        sticketSheetbehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * The chosen background goes behind the image.
     */
    public void appyBackground(Bitmap bitmap) {
        background_applied_image.setImageBitmap(bitmap);
    }

    /**
     * Starts the removal the user asked for, off the UI thread; RemoveBackgroundTask or
     * RemoveShownBackgroundTask shows the cut-out when it is ready.
     */
    public void startRemovingBackground() {
        if (!removeBackgroundRequested) {
            return;
        }
        removeBackgroundRequested = false;
        if (editBitmap != null) {
            new Thread(new RemoveBackgroundTask(this, editBitmap)).start();
        } else if (touchOutPutImage.getDrawable() instanceof BitmapDrawable) {
            new Thread(new RemoveShownBackgroundTask(this, ((BitmapDrawable) touchOutPutImage.getDrawable()).getBitmap())).start();
        }
    }

    /**
     * Plain on-device removal: the background is the part that joins the image's border and stays
     * near the border's average colour; it becomes transparent. The source is left unchanged.
     */
    public static Bitmap removeBackground(Bitmap source) {
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        // A decoded JPEG or opaque PNG has no alpha; the cut-out has.
        bitmap.setHasAlpha(true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // Every border pixel, corners included twice, which does not move the average much.
        int[] border = new int[2 * width + 2 * height];
        int borderCount = 0;
        for (int x = 0; x < width; x++) {
            border[borderCount++] = x;
            border[borderCount++] = (height - 1) * width + x;
        }
        for (int y = 0; y < height; y++) {
            border[borderCount++] = y * width;
            border[borderCount++] = y * width + width - 1;
        }
        long red = 0, green = 0, blue = 0;
        for (int i = 0; i < borderCount; i++) {
            red += Color.red(pixels[border[i]]);
            green += Color.green(pixels[border[i]]);
            blue += Color.blue(pixels[border[i]]);
        }
        int[] background = {(int) (red / borderCount), (int) (green / borderCount), (int) (blue / borderCount)};

        // Flood from the border through the pixels near the background colour.
        boolean[] reached = new boolean[width * height];
        int[] queue = new int[width * height];
        int head = 0, tail = 0;
        for (int i = 0; i < borderCount; i++) {
            int index = border[i];
            if (!reached[index] && isBackground(pixels[index], background)) {
                reached[index] = true;
                queue[tail++] = index;
            }
        }
        while (head < tail) {
            int index = queue[head++];
            pixels[index] = Color.TRANSPARENT;
            int x = index % width;
            int y = index / width;
            int[] neighbours = {x > 0 ? index - 1 : -1, x < width - 1 ? index + 1 : -1,
                    y > 0 ? index - width : -1, y < height - 1 ? index + width : -1};
            for (int next : neighbours) {
                if (next >= 0 && !reached[next] && isBackground(pixels[next], background)) {
                    reached[next] = true;
                    queue[tail++] = next;
                }
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static boolean isBackground(int pixel, int[] background) {
        int red = Color.red(pixel) - background[0];
        int green = Color.green(pixel) - background[1];
        int blue = Color.blue(pixel) - background[2];
        return red * red + green * green + blue * blue <= BACKGROUND_TOLERANCE * BACKGROUND_TOLERANCE;
    }

    public static Bitmap halfSize(Bitmap source) {
        return Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / 2), Math.max(1, source.getHeight() / 2), true);
    }

    /**
     * Saves the canvas as it shows (background, image, stickers, text) and opens Save, as Result
     * does.
     */
    public void saveImage() {
        saveAfter_edit.setClickable(false);
        delete_text_lay.setVisibility(View.GONE);
        savingImage();
        Bitmap canvasBitmap = Bitmap.createBitmap(mainImageLayout_edit.getWidth(), mainImageLayout_edit.getHeight(), Bitmap.Config.ARGB_8888);
        mainImageLayout_edit.draw(new Canvas(canvasBitmap));
        new Thread(() -> {
            savePath = savePhoto(canvasBitmap);
            runOnUiThread(this::afterSave);
        }).start();
    }

    /**
     * Writes the PNG under Result.pathtoSave() and returns its path, or "" when writing fails.
     */
    public String savePhoto(Bitmap bitmap) {
        String fileName = "FS" + System.currentTimeMillis() + ".png";
        File folder = new File(Result.pathtoSave());
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File imageFile = new File(folder, fileName);
        try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        Result.saveImageToGallery(this, imageFile);
        return imageFile.getAbsolutePath();
    }

    public void afterSave() {
        saveAfter_edit.setClickable(true);
        if (saving_image != null && saving_image.isShowing()) {
            saving_image.dismiss();
        }
        if (savePath.equals("")) {
            Toast.makeText(this, "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, Save.class);
        intent.putExtra("SAVED_IMG", savePath);
        intent.putExtra("resultfrom", "SplashTo");
        intent.putExtra("fromEdit", "yesFromEdit");
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * The same saving dialog as Result's.
     */
    public void savingImage() {
        saving_image = new Dialog(this);
        saving_image.requestWindowFeature(Window.FEATURE_NO_TITLE);
        saving_image.setContentView(R.layout.save_image_dialog);
        saving_image.setCancelable(false);
        saving_image.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        saving_image.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        saving_image.getWindow().setGravity(Gravity.CENTER);
        saving_image.show();
        ImageView savingView = saving_image.findViewById(R.id.saving);
        Glide.with(this).load(R.drawable.saving_loding_gif).into(savingView);
    }

    /**
     * An open text sheet closes first; otherwise edit_exit_confirm asks before the edits are
     * dropped.
     */
    @Override
    public void onBackPressed() {
        if (textSheetBehaviour.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            new CloseTextSheetListener().onClick(text_sheet);
            return;
        }
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.edit_exit_confirm);
        exitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.getWindow().setGravity(Gravity.CENTER);
        exitDialog.show();
        exitDialog.findViewById(R.id.yesBtn).setOnClickListener(v -> {
            exitDialog.dismiss();
            finish();
        });
        exitDialog.findViewById(R.id.noBtn).setOnClickListener(new ExitDialogNoListener(exitDialog));
        exitDialog.findViewById(R.id.cancel_warning_dialog).setOnClickListener(new ExitDialogCancelListener(exitDialog));
    }
}
