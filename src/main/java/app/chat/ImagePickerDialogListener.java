/*
 * Handles the choice made in an image-source dialog for three screens. Choice 0 opens the gallery
 * picker, choice 1 opens the camera with a new file as its output, and any other choice does
 * nothing. kind is fixed by the constructor and selects which activity the shared host field is
 * cast to and which request codes are used, so that activity can tell gallery results from camera
 * results. Apart from that, the three branches are the same.
 */
package app.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lannebex.sports.modules.chat.ChatCreateGroupActivity;
import com.lannebex.sports.modules.chat.ChatInfoGroupActivity;
import com.lannebex.sports.modules.home.ModHomeProfileMissionActivity;
import java.io.File;
import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;

public final class ImagePickerDialogListener implements DialogInterface.OnClickListener {
  public final int kind;
  /**
   * Holds one of the three activities; the cast in onClick matches it because each constructor
   * sets host and kind together.
   */
  public final Object host;

  public ImagePickerDialogListener(ChatCreateGroupActivity createGroupActivity) {
      this.kind = 0;
    this.host = createGroupActivity;
  }

  public ImagePickerDialogListener(ChatInfoGroupActivity infoGroupActivity) {
      this.kind = 1;
    this.host = infoGroupActivity;
  }

  public ImagePickerDialogListener(ModHomeProfileMissionActivity profileMissionActivity) {
      this.kind = 2;
    this.host = profileMissionActivity;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    switch (kind) {
      case 0: {
        ChatCreateGroupActivity activity = (ChatCreateGroupActivity) host;
        int defaultIndex = ChatCreateGroupActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Only 0 and 1 do anything. 0 is handled in the else branch below, and any other value,
        // including negative button codes, falls through untouched.
        if (which != 0) {
          if (which == 1) {
            try {
              // The file is created first; if no camera app then resolves the intent, nothing is
              // launched and no message is shown.
              File newImageFile = activity.createImageFile();
              Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
              PackageManager packageManager = activity.getApplicationContext().getPackageManager();
              // resolveActivity returns null when no installed app handles image capture, and
              // starting the intent in that case would throw ActivityNotFoundException.
              if (captureIntent.resolveActivity(packageManager) != null) {
                // The camera gets a content URI from FileProvider instead of a file path, which
                // newer Android versions reject across apps. The authority has to match a provider
                // declared for the app, or getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(),
                    "com.lannebex.sports.fileprovider", newImageFile);
                // "output" is the value of MediaStore.EXTRA_OUTPUT and tells the camera where to
                // save the full-size image.
                captureIntent.putExtra("output", uri);
                // The result returns to this activity's onActivityResult with captureImageRequest,
                // and the photo is found in newImageFile rather than in the returned data.
                activity.startActivityForResult(captureIntent, activity.captureImageRequest);
              }
            } catch (IOException ex) {
              // An IOException from createImageFile ends the branch with a short toast, and no
              // intent is started.
              Toast.makeText(activity.getApplicationContext(), "Could not create file!",
                  Toast.LENGTH_SHORT).show();
            }
          }
        } else {
          // The gallery path needs no file: the picked image's URI comes back with
          // pickImageRequest.
          activity.startActivityForResult(new Intent("android.intent.action.PICK",
              MediaStore.Images.Media.EXTERNAL_CONTENT_URI), activity.pickImageRequest);
        }
        break;
      }

      case 1: {
        ChatInfoGroupActivity activity = (ChatInfoGroupActivity) host;
        int defaultIndex = ChatInfoGroupActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (which != 0) {
          if (which == 1) {
            try {
              File newImageFile = activity.createImageFile();
              Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
              PackageManager packageManager = activity.getApplicationContext().getPackageManager();
              if (captureIntent.resolveActivity(packageManager) != null) {
                Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(),
                    "com.lannebex.sports.fileprovider", newImageFile);
                captureIntent.putExtra("output", uri);
                // This screen names its request codes captureImageRequestCode and pickImageRequestCode.
                activity.startActivityForResult(captureIntent, activity.captureImageRequestCode);
              }
            } catch (IOException ex) {
              Toast.makeText(activity.getApplicationContext(), "Could not create file!",
                  Toast.LENGTH_SHORT).show();
            }
          }
        } else {
          activity.startActivityForResult(new Intent("android.intent.action.PICK",
              MediaStore.Images.Media.EXTERNAL_CONTENT_URI), activity.pickImageRequestCode);
        }
        break;
      }

      default: {
        ModHomeProfileMissionActivity activity = (ModHomeProfileMissionActivity) host;
        int defaultIndex = ModHomeProfileMissionActivity.DEFAULT_REQUEST_CODE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (which != 0) {
          if (which == 1) {
            try {
              File newImageFile = activity.createImageFile();
              Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
              PackageManager packageManager = activity.getApplicationContext().getPackageManager();
              if (captureIntent.resolveActivity(packageManager) != null) {
                Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(),
                    "com.lannebex.sports.fileprovider", newImageFile);
                captureIntent.putExtra("output", uri);
                // The profile-mission screen uses REQUEST_CAMERA and REQUEST_GALLERY as its two
                // codes.
                activity.startActivityForResult(captureIntent, activity.REQUEST_CAMERA);
              }
            } catch (IOException ex) {
              Toast.makeText(activity.getApplicationContext(), "Could not create file!",
                  Toast.LENGTH_SHORT).show();
            }
          }
        } else {
          activity.startActivityForResult(new Intent("android.intent.action.PICK",
              MediaStore.Images.Media.EXTERNAL_CONTENT_URI), activity.REQUEST_GALLERY);
        }
        break;
      }
    }
  }
}
