package addpicture

import android.app.Activity
import android.content.Intent

/** The camera's or the gallery's answer to the deal screen. */
class PictureActivityResult(val activity: Activity, val requestCode: Int, val resultCode: Int, val data: Intent?)
