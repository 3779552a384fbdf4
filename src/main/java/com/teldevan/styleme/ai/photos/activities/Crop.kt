/*
 * Lets the user crop a picked image and accepts the crop only when ML Kit finds exactly one face
 * in it. The activity reads the image URI from the DATA extra. Once read access is granted, it
 * decodes a downsampled, EXIF-upright copy that fits 720 by 1080 and shows it in the crop view,
 * and the rotate button redisplays that copy at successive angles. Tapping crop stores the cropped
 * image in the shared selectedBitmap, scales it to 512 by 512 on a background task unless
 * keepOriginalSize is set, and runs face detection. One face, or a failed detection, leads to
 * checkFailCondition, which saves a JPEG and passes its path through CommonMethods.INSTANCE; zero
 * or several faces show a dialog that leads back.
 */
package com.teldevan.styleme.ai.photos.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.canhub.cropper.CropImageView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.teldevan.styleme.ai.photos.R
import com.teldevan.styleme.ai.photos.data.RemoteConfigValues
import com.teldevan.styleme.ai.photos.methods.CommonMethods
import com.teldevan.styleme.ai.photos.methods.LocaleHelper
import com.teldevan.styleme.ai.photos.smartedit.SmartEdit

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import unnamed.StringHelper

class Crop : AppCompatActivity() {
    companion object {
        /**
         * Set on each crop tap and by loadImage. Being static, it outlives this activity, and
         * other classes read it through getSelectedBitmap.
         */
        @JvmField
        var selectedBitmap: Bitmap? = null

        @JvmStatic
        fun getSelectedBitmap(): Bitmap? = selectedBitmap

        /**
         * Halves each side and then rotates by rotateValue degrees, so a 1000 by 750 bitmap turned
         * 90 comes back as 375 by 500. It is called off the main thread from rotateBitmap.
         */
        @JvmStatic
        fun createBitmap(bitmap: Bitmap, rotateValue: Float): Bitmap? {
            val matrix = Matrix()
            matrix.postRotate(rotateValue)
            val resized = Bitmap.createScaledBitmap(bitmap, bitmap.width / 2, bitmap.height / 2, true)
            return if (resized != null) Bitmap.createBitmap(resized, 0, 0, resized.width, resized.height, matrix, true) else null
        }

        /**
         * Decodes the full image with no sampling. A null uri fails the !! check, and that
         * exception, like any open or decode failure, is caught and gives null.
         */
        @JvmStatic
        fun uriToBitmap2(context: Context, uri: Uri?): Bitmap? {
            return try {
                BitmapFactory.decodeStream(context.contentResolver.openInputStream(uri!!))
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
    /**
     * Bound in onCreate before any listener or image load touches them.
     */
    lateinit var crop: CardView
    lateinit var cropBack: ImageView
    lateinit var cropImageView: CropImageView
    /**
     * Kept in fields so the dialogs' OK handlers can check isShowing and dismiss them.
     */
    var noFaceFound: Dialog? = null
    var moreThanOneFace: Dialog? = null
    /**
     * Shared analytics parameters; the Screen key is added once in onCreate and each logged event
     * reuses the same bundle.
     */
    var bundle = Bundle()
    var numFaces = 0
    /**
     * Chooses which shared path slot the saved crop goes to in checkFailCondition: 1 to 4 pick a
     * face slot, and any other value, including the default 0, sets only croppedImagePath.
     */
    var faceChoice = 0
    /**
     * The displayed source for rotation. It is never replaced by a rotated copy, so every rotation
     * starts again from the same upright image.
     */
    var resizedBitmap: Bitmap? = null
    /**
     * Used for both permission sets requested in onCreate; onRequestPermissionsResult matches on
     * it.
     */
    private val REQUEST_STORAGE_PERMISSION = 20
    var imageUri: Uri? = null
    var fileUri: Uri? = null
    var result: String? = null
    var from: String? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Each angle is measured from resizedBitmap, not from the previous turn, so successive taps
     * step the view a quarter turn at a time.
     */
    val rotationAngles = intArrayOf(90, 180, 270, 360)
    lateinit var firebaseAnalytics: FirebaseAnalytics
    var backgroundRemoverDone = false
    var rotate: ImageView? = null
    var currentRotationIndex = 0

    /**
     * Reads the stream twice. The first pass decodes only the bounds to pick a power-of-two sample
     * size, the second decodes the pixels at that size, and then EXIF orientation is applied. A
     * null uri throws at the !! check.
     */
    @Throws(IOException::class)
    fun handleSamplingAndRotationBitmap(context: Context, selectedImage: Uri?): Bitmap? {
        // First decode with inJustDecodeBounds=true to check dimensions
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        var imageStream: InputStream? = context.contentResolver.openInputStream(selectedImage!!)
        BitmapFactory.decodeStream(imageStream, null, options)
        imageStream!!.close()

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 720, 1080)

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false
        imageStream = context.contentResolver.openInputStream(selectedImage)
        val img = BitmapFactory.decodeStream(imageStream, null, options)
        imageStream!!.close()
        return rotateImageIfRequired(context, img, selectedImage)
    }

    /**
     * Doubles the sample size while both half dimensions divided by it still reach the request.
     * For a 4000 wide, 3000 high image against 720 by 1080, the halves are 2000 and 1500, so the
     * loop moves to 2, then 1500/2 = 750 < 1080 stops it, giving 2. Images no larger than the
     * request return 1.
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int
    ): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2

            // Largest power of two that keeps both halved dimensions at or above the requested size
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * Opens another stream on the uri only to read the EXIF orientation tag. A missing tag
     * defaults to normal, and every orientation other than the three rotations returns img
     * unchanged.
     */
    @Throws(IOException::class)
    private fun rotateImageIfRequired(context: Context, img: Bitmap?, selectedImage: Uri?): Bitmap? {
        val input = context.contentResolver.openInputStream(selectedImage!!)
        val ei = ExifInterface(input!!)
        val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotateImage(img!!, 90)
            ExifInterface.ORIENTATION_ROTATE_180 -> rotateImage(img!!, 180)
            ExifInterface.ORIENTATION_ROTATE_270 -> rotateImage(img!!, 270)
            else -> img
        }
    }

    /**
     * Builds a new bitmap through the rotation matrix; for 90 or 270 the width and height swap.
     */
    private fun rotateImage(img: Bitmap, degree: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        return Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
    }

    /**
     * Stretches to exactly width by height with filtering, regardless of the source aspect ratio;
     * null in gives null out.
     */
    private fun resizeBitmap(bitmap: Bitmap?, width: Int, height: Int): Bitmap? {
        if (bitmap == null) {
            return null
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    /**
     * Decodes on the calling thread and posts the display step to the UI thread. After sampling,
     * the loop halves until the image fits 720 by 1080: a 2000 by 1500 bitmap becomes 1000 by 750,
     * then 500 by 375. An IOException is only printed and leaves the crop view empty.
     */
    private fun handleSampleAfterPermission() {
        try {
            val sampledBitmap: Bitmap? = handleSamplingAndRotationBitmap(this, imageUri)
            runOnUiThread {
                if (imageUri != null) {
                    if (sampledBitmap != null) {
                        resizedBitmap = sampledBitmap
                        while (resizedBitmap!!.width > 720 || resizedBitmap!!.height > 1080) {
                            resizedBitmap = Bitmap.createScaledBitmap(resizedBitmap!!, resizedBitmap!!.width / 2, resizedBitmap!!.height / 2, true)
                        }
                        if (resizedBitmap != null) {
                            cropImageView.setImageBitmap(resizedBitmap)
                        }
                    } else {
                        // A null decode means the uri could not be read as an image, so the screen
                        // closes.
                        Toast.makeText(this, "Please try again", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the same DATA extra that onCreate already parsed into imageUri.
     */
    private fun readIntent() {
        result = intent.getStringExtra("DATA")
        fileUri = Uri.parse(result)
    }

    /**
     * Rotates on a plain thread and posts the result back through a Handler created here, so this
     * must be called on the UI thread for the post to land there.
     */
    private fun rotateBitmap(bitmap: Bitmap?, rotateValue: Float) {
        if (bitmap == null) return
        val handler = Handler()
        val backgroundRunnable = Thread {
            val rotatedBitmap = createBitmap(bitmap, rotateValue)

            handler.post {
                rotatedBitmap?.let {
                    setImageToCropImageView(it)
                }
            }
        }

        backgroundRunnable.start()
    }

    /**
     * The index advances only after the image is shown, so a rotation that yields null leaves it
     * where it was. The modulo wraps 3 back to 0, so taps cycle through 90, 180, 270, 360 and then
     * 90 again.
     */
    private fun setImageToCropImageView(rotatedBitmap: Bitmap) {
        cropImageView.setImageBitmap(rotatedBitmap)
        if (currentRotationIndex != -1) {
            if (rotationAngles.size == 4) {
                currentRotationIndex = (currentRotationIndex + 1) % rotationAngles.size
            }
        }
    }

    /**
     * Closes without calling the superclass so the slide animation can be set right after finish.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Order matters here: views are bound before the image loads, and the permission check either
     * loads now or defers to onRequestPermissionsResult.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop)
        crop = findViewById(R.id.crop)
        cropImageView = findViewById(R.id.cropImageView)
        cropBack = findViewById(R.id.backCrop)
        rotate = findViewById(R.id.rotate)

        // Defaults to 0 when the extra is absent, which routes the saved path to croppedImagePath
        // only.
        faceChoice = intent.getIntExtra("faceChoice", 0)
        cropImageView.transitionName = "sharedImageView"

        imageUri = Uri.parse(intent.getStringExtra("DATA"))
        val window = this.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.bgColor)

        readIntent()

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        bundle.putString("Screen", "Crop")

        // Analytics are logged only when the shared CommonMethods instance exists.
        if (CommonMethods.INSTANCE != null) {
            CommonMethods.logEvent(firebaseAnalytics, bundle, "image_picked_and_moved_crop", "image_picked_and_moved_crop")
        }

        // From API 33 only READ_MEDIA_IMAGES is asked for. Below it, both storage permissions are
        // requested, but only read access is checked here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_MEDIA_IMAGES), REQUEST_STORAGE_PERMISSION)
            } else {
                handleSampleAfterPermission() // Proceed with loading the image
            }
        } else {
            val readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)

            if (readPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_STORAGE_PERMISSION)
            } else {
                handleSampleAfterPermission() // Proceed with loading the image
            }
        }

        from = intent.getStringExtra("from")
        if (from != null) {
            // Gallery images are locked to 9:16, matching the 720 by 1280 size that
            // checkFailCondition saves them at.
            if ("gallery" == from) {
                cropImageView.setAspectRatio(9, 16)
                cropImageView.setFixedAspectRatio(true)
            }
        }

        rotate?.setOnClickListener {
            if (imageUri != null) {
                rotate?.isClickable = false
                // Keeps the index within 0..3 before indexing rotationAngles; nothing happens
                // until a bitmap has been loaded.
                if (resizedBitmap != null && currentRotationIndex != -1 && currentRotationIndex <= 3) {
                    if (rotationAngles.size == 4) {
                        rotateBitmap(resizedBitmap, rotationAngles[currentRotationIndex].toFloat())
                    }
                }
                rotate?.isClickable = true
            }
        }

        crop.isClickable = true
        crop.setOnClickListener {
            // Disabled so repeated taps cannot start a second detection; checkFailCondition turns
            // it back on.
            crop.isClickable = false
            // croppedImage is the bitmap of the region currently framed in the crop view.
            selectedBitmap = cropImageView.croppedImage
            if (selectedBitmap != null) {
                showProcessingDialog()
                resizeAndDetectFaces(selectedBitmap!!)
            }
        }

        cropBack.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Dismisses the progress dialog before teardown so its window is not left attached to a
     * destroyed activity.
     */
    override fun onDestroy() {
        dismissProcessingDialog()
        super.onDestroy()
    }

    /**
     * The task scales in doInBackground and hands the result to onPostExecute on the UI thread,
     * which starts detection.
     */
    private fun resizeAndDetectFaces(bitmap: Bitmap) {
        BitmapProcessingTask().execute(bitmap)
    }

    /**
     * Writes the bitmap as a quality 100 JPEG to a timestamped file under the app's external
     * Pictures/MyAppImages folder and returns the absolute file path, not a URI. On an IOException
     * the trace is printed and the path is still returned.
     */
    fun bitmapToUri(bitmap: Bitmap): String {
        val cacheDir = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MyAppImages")
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        val fileName = "image_" + System.currentTimeMillis() + ".jpg"
        val file = File(cacheDir, fileName)
        try {
            FileOutputStream(file).use { out -> bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return file.absolutePath
    }

    /**
     * Works like bitmapToUri but writes under SMImages; checkFailCondition uses it for gallery
     * crops handed to SmartEdit.
     */
    fun bitmapToUri2(bitmap: Bitmap): String {
        val cacheDir = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "SMImages")
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        val fileName = "image_" + System.currentTimeMillis() + ".jpg"
        val file = File(cacheDir, fileName)
        try {
            FileOutputStream(file).use { out -> bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return file.absolutePath
    }

    /**
     * Creates a new non-cancelable dialog on each call and replaces the reference; it is shown
     * only while the activity is not finishing.
     */
    private fun showProcessingDialog() {
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage("Running Face Detection...")
        progressDialog!!.setCancelable(false)
        if (!isFinishing) {
            progressDialog!!.show()
        }
    }

    private fun dismissProcessingDialog() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    /**
     * Runs on every return to this screen. In either failing case, the launcher activity is
     * restarted with CLEAR_TOP and this one closes.
     */
    override fun onResume() {
        super.onResume()

        // Relaunch the app when the remote config or its face id service is missing
        if (RemoteConfigValues.getOurRemote() != null) {
            if (RemoteConfigValues.getOurRemote().faceIdService != null) {
                return
            }
            val intent = packageManager.getLaunchIntentForPackage(packageName)
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
        } else {
            val intent = packageManager.getLaunchIntentForPackage(packageName)
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
        }
    }

    /**
     * Returns the bitmap untouched when the shared instance asks to keep the original size, and
     * otherwise a 512 by 512 copy. An empty argument list gives null, and onPostExecute then only
     * closes the progress dialog.
     */
    inner class BitmapProcessingTask : AsyncTask<Bitmap, Void, Bitmap?>() {
        override fun doInBackground(vararg bitmaps: Bitmap): Bitmap? {
            if (bitmaps.size == 0 || bitmaps[0] == null) {
                return null
            }
            val bitmap = bitmaps[0]
            return if (CommonMethods.INSTANCE != null && CommonMethods.INSTANCE.keepOriginalSize) {
                bitmap
            } else {
                resizeBitmap(bitmap, 512, 512)
            }
        }

        override fun onPostExecute(result: Bitmap?) {
            if (result != null) {
                updateFaceDetection(result)
            } else {
                dismissProcessingDialog()
            }
        }
    }

    /**
     * Builds a fresh non-cancelable dialog each time. Its OK button is the only way out, and it
     * leaves the screen through onBackPressed.
     */
    private fun noFace() {
        noFaceFound = Dialog(this)
        noFaceFound!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        noFaceFound!!.setContentView(R.layout.dialog_no_face)

        noFaceFound!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        StringHelper.setWindowBackground(Color.TRANSPARENT, noFaceFound!!.window)

        noFaceFound!!.window!!.setGravity(Gravity.CENTER)
        noFaceFound!!.setCancelable(false)

        val ok = noFaceFound!!.findViewById<TextView>(R.id.ok_no_faces_in)
        ok.setOnClickListener {
            if (noFaceFound != null && noFaceFound!!.isShowing) {
                noFaceFound!!.dismiss()
            }
            onBackPressed()
        }

        if (!isFinishing && noFaceFound != null && !noFaceFound!!.isShowing) {
            noFaceFound!!.show()
        }
    }

    /**
     * Follows the same pattern as noFace, with the several-faces layout and button.
     */
    private fun moreThanOneFaces() {
        moreThanOneFace = Dialog(this)
        moreThanOneFace!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        moreThanOneFace!!.setContentView(R.layout.dialog_more_than_one_face)

        moreThanOneFace!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        StringHelper.setWindowBackground(Color.TRANSPARENT, moreThanOneFace!!.window)

        moreThanOneFace!!.window!!.setGravity(Gravity.CENTER)
        moreThanOneFace!!.setCancelable(false)

        val ok = moreThanOneFace!!.findViewById<TextView>(R.id.ok_more_faces)
        ok.setOnClickListener {
            if (moreThanOneFace != null && moreThanOneFace!!.isShowing) {
                moreThanOneFace!!.dismiss()
            }
            onBackPressed()
        }

        if (!isFinishing && moreThanOneFace != null && !moreThanOneFace!!.isShowing) {
            moreThanOneFace!!.show()
        }
    }

    /**
     * Only shows a toast when no image is held; it starts no detection itself.
     */
    private fun runFaceDetection() {
        if (selectedBitmap == null) {
            Toast.makeText(this, "Image not loaded", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Runs ML Kit face detection on the bitmap at rotation 0. Exactly one face continues to
     * checkFailCondition, while none or several close the progress dialog and show the matching
     * dialog. A detection failure also continues to checkFailCondition, so the crop is accepted
     * when detection cannot run.
     */
    private fun updateFaceDetection(bitmap: Bitmap?) {
        if (bitmap == null) {
            dismissProcessingDialog()
            return
        }
        val image = InputImage.fromBitmap(bitmap, 0)
        // Build the face detector with the default detector options
        val options: FaceDetectorOptions = FaceDetectorOptions.Builder().build()
        val detector = FaceDetection.getClient(options)
        detector.process(image)
            .addOnSuccessListener { faces ->
                val faceCount = faces.size
                if (faceCount != -1) {
                    if (faceCount > 1) {
                        dismissProcessingDialog()
                        moreThanOneFaces()
                    } else if (faceCount == 1) {
                        checkFailCondition(bitmap)
                    } else {
                        dismissProcessingDialog()
                        noFace()
                    }
                }
            }
            .addOnFailureListener { e ->
                checkFailCondition(bitmap)
            }
    }

    /**
     * Request code 505 reloads the image through loadImage, which decodes it at full size.
     * REQUEST_STORAGE_PERMISSION logs the outcome and, on a grant, reruns the sampled load.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 505) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImage(imageUri)
            } else {
                Toast.makeText(this, "Gallery permission denied", Toast.LENGTH_SHORT).show()
            }
        }

        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // Only the last result is checked: the read permission, listed after
            // WRITE_EXTERNAL_STORAGE before API 33 and alone from API 33.
            if (grantResults.isNotEmpty() && grantResults.last() == PackageManager.PERMISSION_GRANTED) {
                if (CommonMethods.INSTANCE != null) {
                    CommonMethods.logEvent(firebaseAnalytics, bundle, "storage_permission_granted", "storage_permission_granted")
                }
                handleSampleAfterPermission()
            } else {
                if (CommonMethods.INSTANCE != null) {
                    CommonMethods.logEvent(firebaseAnalytics, bundle, "storage_permission_denied", "storage_permission_denied")
                }
                Toast.makeText(this, "Gallery permission denied", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Decodes without sampling or EXIF rotation, stores the result in selectedBitmap and shows it;
     * every failure is only printed.
     */
    private fun loadImage(imageUri: Uri?) {
        if (imageUri != null) {
            try {
                val inputStream = contentResolver.openInputStream(imageUri)
                selectedBitmap = BitmapFactory.decodeStream(inputStream)

                // Load into CropImageView
                cropImageView.setImageBitmap(selectedBitmap)
            } catch (e: SecurityException) {
                e.printStackTrace()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Loads through MediaStore.Images.Media.getBitmap with this activity's content resolver; any
     * exception gives null.
     */
    fun uriToBitmap(context: Context, uri: Uri?): Bitmap? {
        return try {
            MediaStore.Images.Media.getBitmap(contentResolver, uri)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Wraps the base context with the saved language before resources are resolved; a null base
     * throws at the !! check.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase!!))
    }

    /**
     * Runs once a crop is accepted. Gallery crops are stretched to 720 by 1280, saved under
     * SMImages and opened in SmartEdit. All other crops are stretched to 512 by 512, saved under
     * MyAppImages and stored by faceChoice before the activity finishes with RESULT_OK.
     */
    private fun checkFailCondition(bitmap: Bitmap) {
        if (from != null && "gallery" == from) {
            val resized = Bitmap.createScaledBitmap(bitmap, 720, 1280, true)
            if (resized != null) {
                crop.isClickable = true
                dismissProcessingDialog()
                val smartUri = bitmapToUri2(resized)
                // The saved file path is handed over only through CommonMethods.INSTANCE.originalImagePath;
                // the intent carries no extras. CommonMethods.INSTANCE must be set, or this
                // throws.
                CommonMethods.INSTANCE.originalImagePath = smartUri
                crop.isClickable = true
                val intent = Intent(this, SmartEdit::class.java)
                startActivity(intent)
                finish()
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
        } else {
            val resized = Bitmap.createScaledBitmap(bitmap, 512, 512, true)
            if (resized != null) {
                crop.isClickable = true
                dismissProcessingDialog()
                val cropUri = bitmapToUri(resized)
                if (cropUri != null) {
                    // faceChoice 1 fills both faceOnePath and croppedImagePath; 2 to 4 each fill
                    // only their own slot.
                    if (faceChoice == 1) {
                        CommonMethods.INSTANCE.faceOnePath = cropUri
                        CommonMethods.INSTANCE.croppedImagePath = cropUri
                    } else if (faceChoice == 2) {
                        CommonMethods.INSTANCE.faceTwoPath = cropUri
                    } else if (faceChoice == 3) {
                        CommonMethods.INSTANCE.faceThreePath = cropUri
                    } else if (faceChoice == 4) {
                        CommonMethods.INSTANCE.faceFourPath = cropUri
                    } else {
                        // for crop
                        CommonMethods.INSTANCE.croppedImagePath = cropUri
                    }
                }
                crop.isClickable = true
                // The result carries no data; the path sits in CommonMethods.INSTANCE. It is set
                // before finish so that it is delivered.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
