/*
 * Gives every ImagePicker listener callback an empty body, so it can be passed where no picker
 * event needs handling.
 */
package o;

import android.net.Uri;

public class NoOpImagePickerListener implements ImagePicker.ImagePickerListener {
    @Override
    public void onCameraPermissionDeclined(boolean z) {
    }

    @Override
    public void onImagePickerCancelled() {
    }

    @Override
    public void onImagePickerUnknownError() {
    }

    @Override
    public void onImagePicked(Uri uri) {
    }
}
