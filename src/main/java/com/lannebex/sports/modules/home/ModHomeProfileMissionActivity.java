/*
 * Drives a profile-editing screen. onCreate reads the saved token, user id and email, fills the
 * birth-date field with today's date, wires the buttons and requests the country list; choosing a
 * country then requests that country's cities. The spinner listeners look up countryIds and
 * cityIds by the selected position, so those lists must stay in step with the spinner entries.
 * When skipCityReset is set, one country selection keeps the current city list. A photo comes from
 * the gallery or the camera through onActivityResult, which stores the file path in temporary
 * preferences and opens the crop screen. The update button checks that every field is filled,
 * normalises the date and sends a profile update while a non-cancelable dialog is shown.
 */
package com.lannebex.sports.modules.home;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.lannebex.sports.DrawerActivity;
import com.lannebex.sports.R;

import app.api.ApiUrls;
import app.chat.ImagePickerDialogListener;
import app.handlers.ActivityClickListener;
import app.handlers.DateSelectionListener;
import app.home.ProfileUpdateRequest;
import app.home.SpinnerDataListener;
import k2.JsonResponseHandler;
import app.handlers.RequestSettings;
import app.window.WindowUtils;
import datatransport.store.DeviceTypeCallback;
import datatransport.store.SwitchCallback;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import app.net.QueueLifetime;

public final class ModHomeProfileMissionActivity extends AppCompatActivity {
    public static final int DEFAULT_REQUEST_CODE;

    static {
        DEFAULT_REQUEST_CODE = 0;
    }

    /**
     * Path below the external storage root where camera photos are saved on devices older than API
     * 30.
     */
    public final String cameraDirectory;

    /**
     * onActivityResult compares requestCode against these two values to choose the camera or the
     * gallery branch, so whatever launches the picker must use the same values.
     */
    public final int REQUEST_CAMERA = 2;

    public final int REQUEST_GALLERY = 1;

    /**
     * Stays "0" until the country spinner reports a selection; the update request sends whatever
     * value is here, and the same holds for cityId.
     */
    public String cityId = "0";
    /**
     * Parallel to cityNames: index i of each list describes the same city, and the city listener
     * reads the id at the spinner position.
     */
    public final ArrayList<Integer> cityIds = new ArrayList<>();
    public final ArrayList<String> cityNames = new ArrayList<>();
    public String countryId = "0";
    /**
     * Parallel to countryNames, indexed by the country spinner position in the same way.
     */
    public final ArrayList<Integer> countryIds = new ArrayList<>();
    public final ArrayList<String> countryNames = new ArrayList<>();
    public String email;
    /**
     * One animation object is shared by every clickable view on this screen and is started on each
     * tap before the action runs.
     */
    public final AlphaAnimation fadeAnimation;
    /**
     * Set by createImageFile and by the gallery branch of onActivityResult. It is read through
     * getImageFilePath, which throws while it is still null.
     */
    public String imageFilePath;
    public CircularImageView photoView;
    /**
     * Holds whichever preferences file was opened last: the permanent one in onCreate, or the
     * temporary one when a photo is handed to the crop screen.
     */
    public SharedPreferences preferences;
    /**
     * When true, a country selection keeps the current city list and sends no city request. Any
     * city selection sets it back to false.
     */
    public boolean skipCityReset;
    /** Set once the saved profile, its country and city included, is in the form. */
    public boolean dataLoaded;
    public String token;
    public String uid;

    public ModHomeProfileMissionActivity() {
        super();
        this.fadeAnimation = new AlphaAnimation(5F, 0.1F);
        this.cameraDirectory = "/DCIM/Camera";
    }

    /**
     * Creates an empty, uniquely named JPEG in the app's own pictures folder and stores its
     * absolute path in imageFilePath, where the camera branch of onActivityResult later reads the
     * photo. The name is "JPEG_" plus a yyyyMMdd_HHmmss stamp and an underscore; createTempFile
     * adds random digits and the ".jpg" suffix. It throws IOException if the file cannot be made.
     */
    public final File createImageFile() throws IOException {
        SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentTimeStamp = localSimpleDateFormat.format(new Date());
        Intrinsics.checkNotNullExpressionValue(currentTimeStamp, "SimpleDateFormat(\"yyyyMMdd_HHmmss\").format(Date())");
        String imageFileName = "JPEG_" + currentTimeStamp + "_";
        File storageDir = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable; this check then
        // throws instead of going on.
        Intrinsics.checkNotNull(storageDir);
        if (!storageDir.exists()) storageDir.mkdirs();
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        String currentPhotoPath = imageFile.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(currentPhotoPath, "imageFile.absolutePath");
        this.imageFilePath = currentPhotoPath;
        return imageFile;
    }

    /**
     * Fetches the saved profile for uid with a bearer-token request and hands the JSON reply to
     * JsonResponseHandler along with the activity. The uid is appended straight onto
     * ApiUrls.profileUrl, and no separator is added here.
     */
    public final void loadProfile(Context conext) {
        RequestQueue rq = Volley.newRequestQueue(conext);
        QueueLifetime.stopWhenIdle(rq);
        ApiUrls instance = ApiUrls.instance;
        // Method 0 is Volley's GET; the body argument is null.
        Request stringReq = new JsonObjectRequest(0,
                ApiUrls.profileUrl + "uid=" + uid,
                null, new JsonResponseHandler(this, conext)::onResponse, SwitchCallback.ERROR_LOGGER_DEFAULT) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> h = new HashMap<>();
                h.put("Accept", "application/json");
                h.put("Authorization", Intrinsics.stringPlus("Bearer ", token));
                return h;
            }
        };
        // 500000 ms timeout, one retry, backoff multiplier 1. Volley adds timeout times multiplier
        // on each retry, so the single retry waits up to 1000000 ms.
        stringReq.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1F));
        rq.add(stringReq);
    }

    /**
     * A result other than RESULT_OK (a cancelled camera or gallery) is ignored; requestCode picks the branch.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (requestCode == this.REQUEST_GALLERY) {
            if (data != null) {
                Log.e("devlog", Intrinsics.stringPlus("uri_path123 = ", data));
                Uri selectedPicture = data.getData();
                String str = null;
                Context context = this.getApplicationContext();
                if (context != null) {
                    // _data is the MediaStore column that holds the file-system path. A provider
                    // that returns no row leaves str null, and one without the column makes
                    // getColumnIndexOrThrow throw.
                    String[] proj = {"_data"};
                    if (selectedPicture != null) {
                        Cursor cursor = context.getContentResolver().query(selectedPicture, proj, null, null, null);
                        if (cursor != null) {
                            // The cursor is closed even when reading the path fails
                            try {
                                if (cursor.moveToFirst()) {
                                    str = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                }
                            } finally {
                                cursor.close();
                            }
                        }
                    }
                }
                // String.valueOf(null) gives the text "null", so a failed lookup stores "null".
                // The exists check below rejects it, and the crop screen is not opened.
                this.imageFilePath = String.valueOf(str);
                if (!Intrinsics.areEqual(this.getImageFilePath(), "") && new File(this.getImageFilePath()).exists()) {
                    ApiUrls instance = ApiUrls.instance;
                    // The path reaches the crop screen through the PARAM_DATA_TEMPORARY
                    // preferences under PATH_IMAGE_CROP; commit writes it synchronously before the
                    // crop activity starts.
                    SharedPreferences sharedPreferences = this.getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE);
                    this.preferences = sharedPreferences;
                    Intrinsics.checkNotNull(sharedPreferences);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("PATH_IMAGE_CROP", this.getImageFilePath());
                    editor.commit();
                    this.startActivity(new Intent(this, ModHomeProfileMissionCropActivity.class));
                    this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right);
                }
            }

        } else if (requestCode == this.REQUEST_CAMERA) {

            // This branch relies on imageFilePath having been set by createImageFile before the
            // camera was launched; otherwise getImageFilePath throws here.
            String capturedData = this.getImageFilePath();

            BitmapFactory.Options b = new BitmapFactory.Options();
            // A bounds-only decode returns no bitmap but fills b.outWidth and b.outHeight with the
            // full image size, which the rotation step below uses.
            b.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(capturedData, b);

            BitmapFactory.Options scaleOptions = new BitmapFactory.Options();
            scaleOptions.inJustDecodeBounds = true;
            int widthH = scaleOptions.outWidth;
            int heightB = scaleOptions.outHeight;
            int widthT = 150;
            int heightT = 150;
            // Integer ratio to a 150-pixel target, used as inSampleSize. BitmapFactory treats any
            // value of 1 or less as no subsampling and rounds larger values down to a power of
            // two.
            int scale = Math.min(widthH / widthT, heightB / heightT);
            scaleOptions.inJustDecodeBounds = false;
            scaleOptions.inSampleSize = scale;
            bitmap = BitmapFactory.decodeFile(capturedData, scaleOptions);

            // If the EXIF reader cannot open the file, the exception is only printed, and the null
            // check below then throws.
            ExifInterface bitmapWriter = null;
            try {
                bitmapWriter = new ExifInterface(capturedData);
            } catch (IOException e) {

                e.printStackTrace();
            }

            String attribute2 = null;
            Intrinsics.checkNotNull(bitmapWriter);
            attribute2 = bitmapWriter.getAttribute("Orientation");
            // A missing Orientation tag counts as 1, the upright value, which gives no rotation.
            String orientString = attribute2 == null ? "1" : attribute2;

            int orientation = Integer.parseInt(orientString);
            // EXIF values 6, 3 and 8 map to 90, 180 and 270 degrees. Every other value, mirrored
            // ones included, leaves the angle at 0; for example, tag 6 gives setRotate(90).
            int rotationAngle = 0;
            if (orientation == 6) {
                rotationAngle = 90;
            } else if (orientation == 3) {
                rotationAngle = 180;
            } else if (orientation == 8) {
                rotationAngle = 270;
            }

            Matrix matrix = new Matrix();
            matrix.setRotate(rotationAngle);
            // Builds the rotated copy over the region from 0,0 to b.outWidth by b.outHeight, with
            // filtering on.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, b.outWidth, b.outHeight, matrix, true);

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            Intrinsics.checkNotNull(bitmap);
            // Quality 100 is the highest JPEG setting. The encoded bytes stay in memory until they
            // are written to the file below.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

            File file = null;
            // From API 30 the copy goes to the app's own pictures folder. mkdirs also returns
            // false when the folder already exists, so the log line appears on every capture after
            // the first.
            if (Build.VERSION.SDK_INT >= 30) {
                // Use scoped storage directory for Android 11+
                String pic = Environment.DIRECTORY_PICTURES;
                Intrinsics.checkNotNullExpressionValue(pic, "DIRECTORY_PICTURES");
                file = new File(((Context)this).getExternalFilesDir(pic), "");
                if (!file.mkdirs())
                {
                    Log.e("fssfsf", "Directory not created");
                }
            } else {
                // Use direct path for older Android versions
                file = new File(Intrinsics.stringPlus(Environment.getExternalStorageDirectory().toString(), this.cameraDirectory));
            }
            // On older versions nothing above creates the DCIM/Camera folder, so it is made here.
            if (!file.exists()) file.mkdirs();

            String path = "";
            try {
                // The file is named by the current time in milliseconds plus ".jpg".
                File f = new File(file, (Calendar.getInstance().getTimeInMillis()) + ".jpg");
                f.createNewFile();
                FileOutputStream fo = new FileOutputStream(f);
                fo.write(bytes.toByteArray());
                // Asks the media scanner to index the new JPEG as image/jpeg so that gallery apps
                // list it.
                MediaScannerConnection.scanFile(this, new String[]{f.getPath()}, new String[]{"image/jpeg"}, null);
                fo.close();
                path = f.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(path, "f.getAbsolutePath()");
            } catch (IOException e) {

                e.printStackTrace();
            }

            // path stays empty when creating or writing the file failed, and then the crop screen
            // is not opened.
            if (!path.equals("")) {
                Context context2 = this.getApplicationContext();
                ApiUrls instance = ApiUrls.instance;
                SharedPreferences sharedPreferences = context2.getSharedPreferences("PARAM_DATA_TEMPORARY", Context.MODE_PRIVATE);
                this.preferences = sharedPreferences;
                Intrinsics.checkNotNull(sharedPreferences);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("PATH_IMAGE_CROP", path);
                editor.commit();
                this.startActivity(new Intent(getApplicationContext(), ModHomeProfileMissionCropActivity.class));
                this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right);
            }
        }
    }


    /**
     * Sets up the screen and all its listeners, then sends the country request last; a city
     * request follows only after a country is selected.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod_home_profile_mission);
        ApiUrls instance2 = ApiUrls.instance;
        // Mode 0 is MODE_PRIVATE. Missing keys give empty strings, so token, uid and email are not
        // null after these reads.
        SharedPreferences sharedPreferences = getSharedPreferences("PARAM_DATA_PERMANENT", 0);
        this.preferences = sharedPreferences;
        Intrinsics.checkNotNull(sharedPreferences);
        this.token = sharedPreferences.getString("TOKEN", "");
        SharedPreferences sharedPreferences2 = this.preferences;
        Intrinsics.checkNotNull(sharedPreferences2);
        this.uid = sharedPreferences2.getString("UID", "");
        SharedPreferences sharedPreferences3 = this.preferences;
        Intrinsics.checkNotNull(sharedPreferences3);
        this.email = sharedPreferences3.getString("EMAIL", "");
        View findViewById = this.findViewById(R.id.ivPhoto);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.ivPhoto)");
        this.photoView = (CircularImageView) findViewById;

        Calendar calendar = Calendar.getInstance();

        // Fills in today's date as yyyy-MM-dd with zero padding. For example, a Calendar month
        // index of 2 becomes 3 and then "03", and a day of 7 becomes "07".
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        if (month.length() == 1) month = Intrinsics.stringPlus("0", month);
        String day = String.valueOf(calendar.get(Calendar.DATE));
        if (day.length() == 1) day = Intrinsics.stringPlus("0", day);
        ((EditText) this.findViewById(R.id.etDob)).setText(year + "-" + month + "-" + day);
        ((EditText) this.findViewById(R.id.etDob)).setOnClickListener(new ActivityClickListener(this));

        ((Spinner) this.findViewById(R.id.spCountry)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Records the chosen country's id. Unless skipCityReset is set, it also drops the old
            // cities and the city spinner's adapter and requests the cities of that country, whose
            // reply goes to SpinnerDataListener with 2 as its second argument.
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long ml) {
                // The text color -1 set below is ARGB 0xFFFFFFFF, opaque white, applied to the
                // selected entry's view.
                Intrinsics.checkNotNullParameter(view, "view");
                ((TextView) view).setTextColor(-1);
                // Reads the id at the same position as the spinner entry, so countryIds must match
                // the spinner's order and size.
                ModHomeProfileMissionActivity.this.countryId = String.valueOf(ModHomeProfileMissionActivity.this.countryIds.get(position));
                if (!ModHomeProfileMissionActivity.this.skipCityReset) {
                    ModHomeProfileMissionActivity.this.cityNames.clear();
                    ModHomeProfileMissionActivity.this.cityIds.clear();
                    ((Spinner) ModHomeProfileMissionActivity.this.findViewById(R.id.spCity)).setAdapter(null);
                    ((Spinner) ModHomeProfileMissionActivity.this.findViewById(R.id.spCity)).setSelection(Integer.MIN_VALUE);
                    Integer selectedCountryId = ModHomeProfileMissionActivity.this.countryIds.get(position);
                    Intrinsics.checkNotNullExpressionValue(selectedCountryId, "idCountry[position]");
                    int countryIdValue = selectedCountryId.intValue();
                    RequestQueue rq = Volley.newRequestQueue(ModHomeProfileMissionActivity.this);
                    QueueLifetime.stopWhenIdle(rq);
                    ApiUrls instance = ApiUrls.instance;
                    // The numeric country id is appended straight onto ApiUrls.cityUrl after
                    // "countryid=".
                    String cityUrl = ApiUrls.cityUrl + "countryid=" + countryIdValue;
                    SpinnerDataListener cityListener = new SpinnerDataListener(ModHomeProfileMissionActivity.this, 2);
                    Request stringReq = new JsonObjectRequest(0, cityUrl, null, cityListener, SwitchCallback.ERROR_LOGGER_DEFAULT);
                    stringReq.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1F));
                    rq.add(stringReq);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ((Spinner) this.findViewById(R.id.spCity)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Clears skipCityReset so that the next country selection reloads the cities, then
            // records the city id at the same position in cityIds.
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long ml) {
                Intrinsics.checkNotNullParameter(view, "view");
                ((TextView) view).setTextColor(-1);
                ModHomeProfileMissionActivity.this.skipCityReset = false;
                ModHomeProfileMissionActivity.this.cityId = String.valueOf(ModHomeProfileMissionActivity.this.cityIds.get(position));
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ImageView ivDrawer = this.findViewById(R.id.ivDrawer);
        Intrinsics.checkNotNull(ivDrawer);

        // Starts the fade on the tapped icon and opens the drawer screen.
        ivDrawer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view2) {
                Intrinsics.checkNotNull(view2);
                view2.startAnimation(ModHomeProfileMissionActivity.this.fadeAnimation);
                Intent i = new Intent(ModHomeProfileMissionActivity.this, DrawerActivity.class);
                ModHomeProfileMissionActivity.this.startActivity(i);
                ModHomeProfileMissionActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right);
            }
        });

        ImageView ivBack = this.findViewById(R.id.ivBack);
        Intrinsics.checkNotNull(ivBack);

        // Leads to the same profile screen that onBackPressed opens.
        ivBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view2) {
                Intrinsics.checkNotNull(view2);
                view2.startAnimation(ModHomeProfileMissionActivity.this.fadeAnimation);
                Intent intent = new Intent(ModHomeProfileMissionActivity.this, ModHomeProfileActivity.class);
                ModHomeProfileMissionActivity.this.startActivity(intent);
                ModHomeProfileMissionActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right);
            }
        });


        // Offers Gallery and Camera. ImagePickerDialogListener receives the chosen index, 0 for
        // Gallery and 1 for Camera, following the order of the items array.
        getPhotoView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view2) {
                Intrinsics.checkNotNull(view2);
                view2.startAnimation(ModHomeProfileMissionActivity.this.fadeAnimation);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ModHomeProfileMissionActivity.this);
                alertDialog.setTitle("Take Photo");
                String[] items = new String[]{"Gallery", "Camera"};
                alertDialog.setItems(items, new ImagePickerDialogListener(ModHomeProfileMissionActivity.this));
                alertDialog.show();
            }
        });

        RelativeLayout layoutUpdate = this.findViewById(R.id.layout_update);
        Intrinsics.checkNotNull(layoutUpdate);

        layoutUpdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view2) {
                Intrinsics.checkNotNull(view2);
                view2.startAnimation(ModHomeProfileMissionActivity.this.fadeAnimation);
                // An empty name, date or phone field, or a spinner with no selected item (which
                // Objects.toString turns into ""), stops the update with a toast.
                if (((EditText) ModHomeProfileMissionActivity.this.findViewById(R.id.etUserName)).getText().toString().equals("") || ((EditText) ModHomeProfileMissionActivity.this.findViewById(R.id.etDob)).getText().toString().equals("") || ((EditText) ModHomeProfileMissionActivity.this.findViewById(R.id.etPhone)).getText().toString().equals("") || Objects.toString(((Spinner) ModHomeProfileMissionActivity.this.findViewById(R.id.spCountry)).getSelectedItem(), "").equals("") || Objects.toString(((Spinner) ModHomeProfileMissionActivity.this.findViewById(R.id.spCity)).getSelectedItem(), "").equals("")) {
                    android.widget.Toast.makeText(ModHomeProfileMissionActivity.this.getApplicationContext(), "Complete the data field first !", android.widget.Toast.LENGTH_SHORT).show();
                } else {
                    // Splits the date on "-" and pads day and month to two digits, so a month part
                    // of "3" becomes "03". The field must hold three dash-separated parts, or the
                    // lookup of index 2 throws.
                    List dob = StringsKt.split(((EditText) ModHomeProfileMissionActivity.this.findViewById(R.id.etDob)).getText().toString(), new String[]{"-"}, false, 0);
                    String day = (String) dob.get(2);
                    if (day.length() == 1) day = Intrinsics.stringPlus("0", day);
                    String month = (String) dob.get(1);
                    if (month.length() == 1) month = Intrinsics.stringPlus("0", month);
                    String year = (String) dob.get(0);
                    String date = year + "-" + month + "-" + day;
                    String uid = ModHomeProfileMissionActivity.this.uid;
                    // If uid or email is null, no request is sent and no message is shown.
                    if (uid != null) {
                        String email2 = ModHomeProfileMissionActivity.this.email;
                        if (email2 != null) {
                            String name = ((EditText) ModHomeProfileMissionActivity.this.findViewById(R.id.etUserName)).getText().toString();
                            String phone = ((EditText) ModHomeProfileMissionActivity.this.findViewById(R.id.etPhone)).getText().toString();
                            String country = ModHomeProfileMissionActivity.this.countryId;
                            String city = ModHomeProfileMissionActivity.this.cityId;
                            Intrinsics.checkNotNullParameter(uid, "uid");
                            Intrinsics.checkNotNullParameter(email2, "email");
                            Intrinsics.checkNotNullParameter(name, "name");
                            Intrinsics.checkNotNullParameter(date, "dob");
                            Intrinsics.checkNotNullParameter(phone, "phone");
                            Intrinsics.checkNotNullParameter(country, "country");
                            Intrinsics.checkNotNullParameter(city, "city");
                            // Feature 1 is Window.FEATURE_NO_TITLE. The user cannot dismiss the
                            // dialog, and it is passed to JsonResponseHandler together with the
                            // activity.
                            Dialog mp = new Dialog(ModHomeProfileMissionActivity.this);
                            mp.requestWindowFeature(1);
                            mp.setCancelable(false);
                            Window window = mp.getWindow();
                            if (window != null) {
                                Window window2 = window;
                                WindowUtils.setWindowBackground(0, window2);
                            }

                            mp.setContentView(R.layout.popup_signup);
                            mp.show();
                            ApiUrls instance = ApiUrls.instance;
                            String updateUrl = ApiUrls.updateUrl;
                            JsonResponseHandler responseListener = new JsonResponseHandler(mp, ModHomeProfileMissionActivity.this);
                            SpinnerDataListener spinnerDataListener = new SpinnerDataListener(ModHomeProfileMissionActivity.this, 1);
                            // Sends uid, name, email, the normalised date, phone and the stored
                            // country and city ids to ApiUrls.updateUrl.
                            ProfileUpdateRequest stringReq = new ProfileUpdateRequest(ModHomeProfileMissionActivity.this, uid, name, email2, date, phone, country, city, updateUrl, responseListener, spinnerDataListener);
                            // This queue uses HurlStack, Volley's HttpURLConnection-based stack,
                            // and its retries follow RequestSettings instead of the
                            // DefaultRetryPolicy used elsewhere here.
                            RequestQueue rq = Volley.newRequestQueue(ModHomeProfileMissionActivity.this, new HurlStack());
                            QueueLifetime.stopWhenIdle(rq);
                            stringReq.setRetryPolicy(new RequestSettings());
                            rq.add(stringReq);
                        }

                    }
                }
            }
        });
        // Sends the country list request last. Its reply goes to SpinnerDataListener with 0 as its
        // second argument, and errors go to DeviceTypeCallback.ERROR_LOGGER_15.
        RequestQueue rq = Volley.newRequestQueue(this);
        QueueLifetime.stopWhenIdle(rq);
        Request stringReq = new JsonObjectRequest(0, ApiUrls.countryUrl, null,
                new SpinnerDataListener(this, 0), DeviceTypeCallback.ERROR_LOGGER_15);
        stringReq.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1F));
        rq.add(stringReq);
    }




    /**
     * Does not call super, so Back opens the profile screen instead of finishing this one, and
     * this activity is not finished here.
     */
    public void onBackPressed() {
        Intent i = new Intent(this, ModHomeProfileActivity.class);
        this.startActivity(i);
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right);
    }

    /**
     * Shows a date picker set to today, with today as the latest date that can be chosen, so
     * future birth dates are refused. The picked date goes to DateSelectionListener along with the
     * tapped view.
     */
    public final void openDatePickerDialog(View v) {
        Intrinsics.checkNotNullParameter(v, "v");

        Calendar callRef = Calendar.getInstance();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH.
        DatePickerDialog dateP = new DatePickerDialog((Context) this, new DateSelectionListener(v, 1), callRef.get(1), callRef.get(2), callRef.get(5));
        dateP.getDatePicker().setMaxDate(callRef.getTimeInMillis());
        dateP.show();
    }


    /**
     * Works like a Kotlin lateinit getter and throws UninitializedPropertyAccessException while
     * imageFilePath is still null.
     */
    public final String getImageFilePath() {
        String path = this.imageFilePath;
        if (path == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageFilePath");
        }
        return path;
    }

    /**
     * Same pattern for photoView, which names the property ivPhoto in the error. onCreate assigns
     * it right after setContentView, so calls made before that throw.
     */
    public final CircularImageView getPhotoView() {
        CircularImageView view = this.photoView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivPhoto");
        }
        return view;
    }
}
