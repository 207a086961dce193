/*
 * Lets the user decorate a square copy of ImageHolder.buidBitmap with a GPU tone curve, sticker
 * and letter images and a movable text bubble, then flattens the result into a JPEG on external
 * storage. onCreate sizes and wires the views, requests storage permission and installs a curve
 * filter group that the curve toolbar later fills. Tool buttons route through onClick, where
 * boolean flags show a panel while hiding the others. Saving runs in saveFile: views are captured
 * and merged on the UI thread, saveImageToSD writes the file, opens ResultActivity and registers
 * the image with MediaStore, and on success the activity closes.
 */
package com.quavalio.photoframes.Burlington;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.quavalio.photoframes.Brampton.AbcAdapter;
import com.quavalio.photoframes.Brampton.FontsAdapter;
import com.quavalio.photoframes.Brampton.StickerAdapter;
import com.quavalio.photoframes.Burnaby.StickerItem;
import com.quavalio.photoframes.Levis.CurveFilterAdapter;
import com.quavalio.photoframes.Levis.FilterManager;
import com.quavalio.photoframes.Levis.FilterItem;
import com.quavalio.photoframes.Ontario.FrameChooserActivity;
import com.quavalio.photoframes.Ontario.ResultActivity;
import com.quavalio.photoframes.Oshawa.ImageHolder;
import com.quavalio.photoframes.R;
import com.quavalio.photoframes.StickerView.StickerView;
import com.quavalio.photoframes.TroisRivieres.AdManager;
import com.quavalio.photoframes.multiTouchLib.MultiTouchListener;
import com.quavalio.photoframes.textClass.BubbleInputDialog;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Implements View.OnClickListener for every tool button and BubbleInputDialog.CompleteCallBack to
 * receive text typed into the bubble dialog. Several views and lists are public static so code
 * outside the activity can reach them; they point at the views of the most recently created
 * instance.
 */
public class StickerEditActivity extends AppCompatActivity implements View.OnClickListener, BubbleInputDialog.CompleteCallBack {

    ImageView done;
    FrameLayout FL_layout;
    public static StickerView Sticker;
    /**
     * Shows the photo with the curve filter group applied; its capture() becomes the bottom layer
     * of the saved image.
     */
    GPUImageView gpuimage;

    /**
     * Curve filters from FilterManager; index 0 is what reset falls back to, so the list must not
     * be empty when reset runs.
     */
    List<FilterItem> filters;
    public static HListView curveList;
    /**
     * Index of the last curve picked in the toolbar; set back to 0 on reset.
     */
    int PrevCurvePosition = 0;

    /**
     * The group currently set on gpuimage and the single curve filter inside it; initCurveFilter
     * and setFilters replace both together.
     */
    GPUImageFilterGroup filterGroup;
    GPUImageToneCurveFilter curveFilter;

    LinearLayout down;
    LinearLayout LL_text;
    LinearLayout LL_AddText;
    LinearLayout LL_TextMenu;
    LinearLayout LL_TextColor;
    LinearLayout LL_TextFont;
    LinearLayout LL_filter;

    LinearLayout Sticker_img;
    LinearLayout abc_img;

    LinearLayout toolbar_area;


    public static TextView textbubble;
    FrameLayout FrameLayoutText;
    static ImageView imgTextClose, imgReset;

    ColorSeekBar colorSlider;
    /**
     * Toggle state for the text, color, font and filter buttons: true means the next tap opens
     * that panel (for textflag, opens the input dialog), false means the next tap closes it.
     */
    Boolean textflag = true, colorFlag = true, fontFlag = true, filterFlag = true;


    private void initCurveFilterToolBar() {
        // The adapter receives its own copy of the source bitmap rather than the Bitmap set on
        // gpuimage. It relies on mContext, so this must run after onCreate assigns it.
        final CurveFilterAdapter adapter = new CurveFilterAdapter(mContext, filters, ImageHolder.buidBitmap.copy(Bitmap.Config.ARGB_8888, false));
        curveList.setAdapter(adapter);
        curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the curve already selected does nothing; any other position loads that
                // curve's raw resource into curveFilter and sets the group on the view again so it
                // redraws.
                if (adapter.getSelectFilter() != position) {
                    adapter.setSelectFilter(position);
                    PrevCurvePosition = position;
                    // curveFilter must be the same instance that was added to filterGroup (by
                    // initCurveFilter or setFilters). Otherwise loading a curve here has no effect
                    // on the image.
                    curveFilter.setFromCurveFileInputStream(getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                    gpuimage.setFilter(filterGroup);
                }
            }
        });
    }


    RecyclerView recyclerView_sticer2;
    RecyclerView recyclerView_abc;
    RecyclerView recyclerView_fonts;
    /**
     * Static lists live as long as the process, which is why addStickers and addAbc fill them only
     * once, guarded by the two counters below.
     */
    public static ArrayList<StickerItem> sticker_list = new ArrayList<>();
    public static ArrayList<StickerItem> abc_list = new ArrayList<>();
    /**
     * 0 until the matching list has been filled, then 1 for the rest of the process.
     */
    static int stickersAdded = 0;
    static int abcAdded = 0;
    BubbleInputDialog bubbleInputDialog;
    /**
     * Drawing cache of FL_layout taken at the last save; it is the top layer passed to merge.
     */
    static Bitmap bitmap;
    ProgressDialog dia;
    Display display;
    /**
     * Screen width in pixels, used as both sides of the square photo area.
     */
    int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width must be read before bindView, which sizes FL_layout, Sticker and gpuimage as
        // screenWidth by screenWidth squares; on a 1080-pixel-wide screen each becomes 1080 x
        // 1080.
        display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();

        setContentView(R.layout.activity_sticker_last);
        // The permission request is asynchronous; onCreate carries on without waiting for the
        // answer.
        runTimePermission();
        bindView();
        // mContext is assigned only here, after bindView; initCurveFilterToolBar and
        // getBitmapFromAssets read it, so both must run later.
        mContext = this;
        AdManager admanager=new AdManager(this);
        admanager.loadAd();
        // The toolbar adapter and setFilters both read this list.
        filters = FilterManager.getInst().getLocalFilters();

        gpuimage.setImage(ImageHolder.buidBitmap.copy(Bitmap.Config.ARGB_8888, false));
        // Building the toolbar before initCurveFilter works because its listener reads curveFilter
        // and filterGroup only when an item is tapped.
        initCurveFilterToolBar();

        initCurveFilter();


        // These params replace the screenWidth square set in bindView: full width, height taken
        // from content, placed below the toolbar view.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.toolbar);
        FL_layout.setLayoutParams(params);
        // An initial cache is built here; saveFile discards and rebuilds it so the saved image
        // shows the current overlays.
        FL_layout.setDrawingCacheEnabled(true);
        FL_layout.buildDrawingCache();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave at once: a non-cancelable dialog asks first, and Yes closes this
        // editor and opens FrameChooserActivity.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(false);
        dialog.setTitle("Alert!!!!!");
        dialog.setMessage("Are you sure you wan't choose other frame?");
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
                Intent in = new Intent(StickerEditActivity.this, FrameChooserActivity.class);
                startActivity(in);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }

    private void addStickers() {
        // Runs once per process. The first call adds str1.png to str100.png (i from 1 to 100, so
        // 100 items); later calls, even from a new instance, add nothing, so the list holds no
        // duplicates. Setting the counter inside the loop gives the same result as setting it
        // after.
        if (StickerEditActivity.stickersAdded == 0) {
            for (int i = 1; i < 101; i++) {
                StickerEditActivity.sticker_list.add(new StickerItem("Sticker", "str" + i + ".png"));
                StickerEditActivity.stickersAdded = 1;
            }
        }
    }

    private void addAbc() {
        // Same one-time rule for the letters: abc1.png to abc50.png, 50 items.
        if (StickerEditActivity.abcAdded == 0) {
            for (int i = 1; i < 51; i++) {
                StickerEditActivity.abc_list.add(new StickerItem("ABC", "abc" + i + ".png"));
                StickerEditActivity.abcAdded = 1;
            }
        }
    }

    private void bindView() {
        FL_layout = (FrameLayout) findViewById(R.id.FL_layout);
        // The square sizes rely on screenWidth, already set by onCreate, which later replaces
        // FL_layout's params again.
        FL_layout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth));

        done = (ImageView) findViewById(R.id.done);
        done.setOnClickListener(this);
        Sticker = (StickerView) findViewById(R.id.Sticker);
        Sticker.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenWidth));

        gpuimage = (GPUImageView) findViewById(R.id.gpuimage);
        gpuimage.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenWidth));

        recyclerView_sticer2 = (RecyclerView) findViewById(R.id.recyclerView_sticer2);
        recyclerView_fonts = (RecyclerView) findViewById(R.id.recyclerView_fonts);
        recyclerView_abc = (RecyclerView) findViewById(R.id.recyclerView_abc);
        curveList = (HListView) findViewById(R.id.curve_List);

        imgTextClose = (ImageView) findViewById(R.id.imgTextClose);
        imgReset = (ImageView) findViewById(R.id.imgReset);

        Sticker_img = (LinearLayout) findViewById(R.id.Sticker_img);
        toolbar_area = (LinearLayout) findViewById(R.id.toolbar_area);
        abc_img = (LinearLayout) findViewById(R.id.abc_img);

        Sticker_img.setOnClickListener(this);
        abc_img.setOnClickListener(this);

        down = (LinearLayout) findViewById(R.id.down);

        LL_text = (LinearLayout) findViewById(R.id.LL_text);
        LL_AddText = (LinearLayout) findViewById(R.id.LL_AddText);
        LL_TextMenu = (LinearLayout) findViewById(R.id.LL_TextMenu);
        LL_TextColor = (LinearLayout) findViewById(R.id.LL_TextColor);
        LL_TextFont = (LinearLayout) findViewById(R.id.LL_TextFont);
        LL_filter = (LinearLayout) findViewById(R.id.LL_filter);


        FrameLayoutText = (FrameLayout) findViewById(R.id.FrameLayoutText);
        colorSlider = (ColorSeekBar) findViewById(R.id.colorSlider);
        textbubble = (TextView) findViewById(R.id.textbubble);

        filters = FilterManager.getInst().getLocalFilters();

        // The dialog reports back through this activity's onComplete.
        bubbleInputDialog = new BubbleInputDialog(this);
        bubbleInputDialog.setCompleteCallBack(this);

        FrameLayoutText.setOnTouchListener(new MultiTouchListener());

        imgTextClose.setOnClickListener(this);
        LL_AddText.setOnClickListener(this);
        LL_TextColor.setOnClickListener(this);
        imgReset.setOnClickListener(this);
        LL_text.setOnClickListener(this);
        LL_filter.setOnClickListener(this);
        LL_TextFont.setOnClickListener(this);

        BindFontsData();


    }

    private void BindFontsData() {
        // A horizontal, non-reversed list of the font names in R.array.fonts_array; the adapter
        // receives the names and this activity.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(StickerEditActivity.this, RecyclerView.HORIZONTAL, false);


        recyclerView_fonts.setLayoutManager(linearLayoutManager);

        ArrayList<String> arrayList1 = new ArrayList<>();

        Collections.addAll(arrayList1, getResources().getStringArray(R.array.fonts_array));

        FontsAdapter clgTextFontsAdapter = new FontsAdapter(arrayList1, StickerEditActivity.this);
        recyclerView_fonts.setAdapter(clgTextFontsAdapter);
    }


    public void showProgress() {
        // A new non-cancelable dialog is created on each call and stored in dia, which
        // saveImageToSD and saveFile later dismiss.
        dia = new ProgressDialog(this);
        dia.setMessage("Saveing...");
        dia.setIndeterminate(false);
        dia.setCancelable(false);
        dia.setCanceledOnTouchOutside(false);
        dia.show();
    }

    private int generateRandomName(int LowerLimit, int UpperLimit) {
        Random random = new Random();
        // nextInt(n) yields 0 to n-1, so the result covers both limits inclusively. For 1000000
        // and 5000000, n is 4000001 and results run from 1000000 to 5000000.
        return random.nextInt(UpperLimit - LowerLimit + 1) + LowerLimit;
    }

    /**
     * Set in onCreate; static so the static getBitmapFromAssets can reach the asset manager.
     */
    static Context mContext;

    public static Bitmap merge(Bitmap bitmapmain, Bitmap bitmapback) {
        // The result takes the size of bitmapback. The back image is drawn first with an identity
        // matrix and bitmapmain on top at the origin, so transparent pixels of bitmapmain let the
        // back show through and anything beyond the back's size is clipped. With a 1080 x 1080
        // back and a 1080 x 1200 main, the bottom 120 rows of main are lost.
        Bitmap bmOverlay = Bitmap.createBitmap(bitmapback
                .getWidth(), bitmapback.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bitmapback, new Matrix(), null);
        canvas.drawBitmap(bitmapmain, 0, 0, null);
        Log.i("TAG", "Image Created");
        return bmOverlay;
    }

    /**
     * Returns the saved file path, or "" if the file cannot be written or a NullPointerException
     * stops the work. The ResultActivity is started before the gallery entry is inserted.
     */
    public String saveImageToSD(Bitmap bmp, String filename, Bitmap.CompressFormat format) {
        try {
            String sSDpath = Environment.getExternalStorageDirectory().toString();
            FileOutputStream fos = null;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Compresses into memory first, at quality 100, before any file is touched.
            bmp.compress(format, 100, bytes);
            // A fixed Gallery folder under the external storage root; mkdirs also creates any
            // missing parent folders.
            File sdImageMainDirectory = new File(sSDpath + "/DENGAEL/Gallery/");
            if (!sdImageMainDirectory.exists()) {
                sdImageMainDirectory.mkdirs();
            }
            File f = new File(sdImageMainDirectory, filename);

            try {
                // A failure here is only logged; opening the stream below decides whether the save
                // goes on. If a file with the same name exists, FileOutputStream truncates and
                // overwrites it.
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                fos = new FileOutputStream(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return "";
            }
            try {
                fos.write(bytes.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            } finally {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (dia.isShowing())
                dia.dismiss();

            // The saved bitmap stays in ImageHolder.finalBitmap. Reset reads it back from there,
            // and so does the result screen.
            ImageHolder.finalBitmap = bmp;
            Intent intent = new Intent(StickerEditActivity.this, ResultActivity.class);
            // The extra carries the full path, built from the same parts as f.
            intent.putExtra("FinalURI", "" + sSDpath + "/DENGAEL/Gallery/" + filename);
            startActivity(intent);

            ContentValues values = new ContentValues();

            //Taking all the details to show up when we check gallery
            values.put(MediaStore.Images.ImageColumns.TITLE, filename);
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename);
            values.put(MediaStore.Images.ImageColumns.DESCRIPTION, filename);
            long now = System.currentTimeMillis();
            // MediaStore takes DATE_ADDED and DATE_MODIFIED in seconds and DATE_TAKEN in
            // milliseconds, hence the division by 1000 on two of them.
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, now / 1000);
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, now);
            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, now / 1000);
            // Recorded as JPEG whatever format is passed; the only caller here passes JPEG.
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
            File parent = f.getParentFile();
            String path = parent.toString().toLowerCase();
            String name = parent.getName().toLowerCase();
            // The bucket id is the hash of the lower-cased folder path and the bucket name the
            // lower-cased folder name, so every image saved here shares one bucket.
            values.put(MediaStore.Images.ImageColumns.BUCKET_ID, path.hashCode());
            values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
            values.put(MediaStore.Images.ImageColumns.SIZE, f.length());
            // The raw _data column holds the absolute file path.
            values.put("_data", f.getAbsolutePath());

            ContentResolver cr = getContentResolver();
            cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            return f.getPath();

        } catch (NullPointerException e) {
            Log.e("error", "SAve to disk");
        }
        return "";


    }

    private void runTimePermission() {
        // Requests write and read storage access only when write access is not yet granted. Both
        // branches send the same request with code 10, so the rationale check does not change the
        // outcome.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        10);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        10);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgReset:
                // The done icon is reset before the dialog appears, whether or not the user
                // confirms.
                done.setImageResource(R.drawable.ic_next);
                new SweetAlertDialog(StickerEditActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("You want to Reset All Changes ...!")
                        .setCancelText("No")
                        .setConfirmText("Yes")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(final SweetAlertDialog sweetAlertDialog) {

                                // After a save, finalBitmap holds the merged image, so reset
                                // restores that picture, not the original buidBitmap. Filters are
                                // then rebuilt starting at the first one.
                                gpuimage.setImage(ImageHolder.finalBitmap);
                                PrevCurvePosition = 0;
                                setFilters();
                                sweetAlertDialog.cancel();

                            }
                        })
                        .show();
                break;
            case R.id.done:
                // The dialog must exist before saveFile runs, since saveImageToSD and
                // doInBackground dismiss dia.
                showProgress();
                new saveFile().execute();
                break;
            case R.id.imgTextClose:
                FrameLayoutText.setVisibility(View.GONE);
                break;
            case R.id.LL_AddText:
                // With textflag true the dialog edits textbubble and onComplete shows the result;
                // the other branch shows the frame with default text and sets textflag back to
                // true.
                if (textflag == false) {
                    FrameLayoutText.setVisibility(View.VISIBLE);
                    textbubble.setText("Hello World");
                    textflag = true;
                    colorSlider.setVisibility(View.GONE);
                } else {
                    bubbleInputDialog.setBubbleTextView(textbubble);
                    bubbleInputDialog.show();
                }
                break;
            case R.id.LL_TextFont:
                // Flag convention shared by the panel buttons: true means hidden, so a tap shows
                // this panel, hides the others and stores false; the next tap hides it again and
                // stores true.
                if (fontFlag == false) {
                    recyclerView_fonts.setVisibility(View.GONE);
                    fontFlag = true;
                } else {
                    recyclerView_fonts.setVisibility(View.VISIBLE);
                    colorSlider.setVisibility(View.GONE);
                    recyclerView_abc.setVisibility(View.GONE);
                    LL_TextMenu.setVisibility(View.GONE);
                    toolbar_area.setVisibility(View.GONE);
                    recyclerView_sticer2.setVisibility(View.GONE);
                    fontFlag = false;
                }
                break;
            case R.id.LL_TextColor:
                if (colorFlag == false) {
                    colorSlider.setVisibility(View.GONE);
                    colorFlag = true;
                } else {
                    recyclerView_fonts.setVisibility(View.GONE);
                    // The slider is hidden with the rest and then made visible again by
                    // setFontsColor, which also reapplies its settings and listener.
                    colorSlider.setVisibility(View.GONE);
                    recyclerView_abc.setVisibility(View.GONE);
                    LL_TextMenu.setVisibility(View.GONE);
                    toolbar_area.setVisibility(View.GONE);
                    recyclerView_sticer2.setVisibility(View.GONE);
                    setFontsColor();
                    colorFlag = false;
                }
                break;
            case R.id.LL_filter:
                if (filterFlag == false) {
                    toolbar_area.setVisibility(View.GONE);
                    filterFlag = true;
                } else {
                    // Opening filters shows toolbar_area, the panel this button controls, and
                    // hides every other panel.
                    recyclerView_sticer2.setVisibility(View.GONE);
                    toolbar_area.setVisibility(View.VISIBLE);
                    recyclerView_abc.setVisibility(View.GONE);
                    colorSlider.setVisibility(View.GONE);
                    recyclerView_fonts.setVisibility(View.GONE);
                    LL_TextMenu.setVisibility(View.GONE);
                    filterFlag = false;
                }
                break;
            case R.id.abc_img:
                clickedAbcButton();
                break;
            case R.id.LL_text:
                // No flag here: each tap shows the text menu and hides the other panels.
                toolbar_area.setVisibility(View.GONE);
                colorSlider.setVisibility(View.GONE);
                recyclerView_sticer2.setVisibility(View.GONE);
                recyclerView_abc.setVisibility(View.GONE);
                recyclerView_fonts.setVisibility(View.GONE);
                LL_TextMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.Sticker_img:
                clickedStickerButton();
                break;

        }
    }

    /**
     * Builds a new curve filter and group from filters.get(0) and marks the first curve selected.
     * Both fields are replaced, so the toolbar listener from then on works on this new group.
     */
    private void setFilters() {
        ((CurveFilterAdapter) curveList.getAdapter()).setSelectFilter(0);
        // The curve is loaded before the group is built and set, so gpuimage redraws with
        // filters.get(0) already in effect.
        curveFilter = new GPUImageToneCurveFilter();
        InputStream is = getResources().openRawResource(filters.get(0).getFilterfileRaw());
        curveFilter.setFromCurveFileInputStream(is);
        filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(curveFilter);
        gpuimage.setFilter(filterGroup);
    }

    /**
     * Save pipeline: onPreExecute captures on the UI thread, doInBackground writes the file,
     * onPostExecute reports the outcome and closes on success.
     */
    private class saveFile extends AsyncTask<Object, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Panels are hidden first, before the capture.
            recyclerView_sticer2.setVisibility(View.GONE);
            toolbar_area.setVisibility(View.GONE);
            recyclerView_abc.setVisibility(View.GONE);
            colorSlider.setVisibility(View.GONE);
            recyclerView_fonts.setVisibility(View.GONE);
            LL_TextMenu.setVisibility(View.GONE);

            // Destroying and rebuilding the cache makes the capture show the current stickers and
            // text instead of the cache built in onCreate.
            FL_layout.destroyDrawingCache();
            FL_layout.setDrawingCacheEnabled(true);
            FL_layout.buildDrawingCache();
            bitmap = FL_layout.getDrawingCache();
            try {
                // The filtered photo from gpuimage becomes the back layer and the FL_layout cache
                // is drawn over it. If capture is interrupted, neither assignment completes and
                // finalBitmap keeps its previous value, which doInBackground then saves.
                ImageHolder.finalBitmap = gpuimage.capture();
                ImageHolder.finalBitmap = merge(bitmap, ImageHolder.finalBitmap);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


        }

        @Override
        protected String doInBackground(Object... params) {
            String path = null;
            try {
                // Gives a name such as pip_cam2345678.jpg, with the number from generateRandomName
                // between 1000000 and 5000000. Any exception leaves path null.
                path = saveImageToSD(ImageHolder.finalBitmap,"pip_cam"+generateRandomName(1000000,5000000)+".jpg", Bitmap.CompressFormat.JPEG);
                dia.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return path;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // "" means the file was not written: the editor stays open with the user's work. An
            // exception after the write (the gallery entry) leaves result null.
            if ("".equals(result)) {
                Toast.makeText(StickerEditActivity.this, "Image not saved to storage", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(StickerEditActivity.this, "Image save to storage", Toast.LENGTH_LONG).show();
            finish();

        }
    }

    private void setFontsColor() {
        // Shown and reconfigured on every call; the listener is replaced each time, and every
        // color change recolors textbubble at once.
        colorSlider.setVisibility(View.VISIBLE);

        //set maximum position
        colorSlider.setMaxPosition(100);

        //init seeds color
        colorSlider.setColorSeeds(R.array.material_colors);


        //show alpha bar
        colorSlider.setShowAlphaBar(true);

        //Set the height of the color bar and the position bar (the colors seekBar)
        colorSlider.setBarHeight(5);

        //Set the height of the ThumbDrawable
        colorSlider.setThumbHeight(30);

        //Set the margin of slider_thumb_side
        colorSlider.setBarMargin(10);


        //set listener when the color changes
        colorSlider.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int position, int alpha, int color) {
                textbubble.setTextColor(color);
            }
        });

    }

    private void clickedAbcButton() {
        // flag_abc true means the letter list is hidden. When it opens while the sticker list is
        // open (flag_sticker false), clickedStickerButton takes its hide branch, so the two lists
        // never show together and the calls cannot loop. A fresh AbcAdapter is set on every open.
        if (flag_abc == false) {
            recyclerView_abc.setVisibility(View.GONE);
            flag_abc = true;
        } else {
            recyclerView_abc.setVisibility(View.VISIBLE);
            colorSlider.setVisibility(View.GONE);
            recyclerView_fonts.setVisibility(View.GONE);
            LL_TextMenu.setVisibility(View.GONE);
            toolbar_area.setVisibility(View.GONE);
            if (flag_sticker == false) {
                clickedStickerButton();
            }
            addAbc();
            setAbcAdapter();
            flag_abc = false;
        }
    }


    private void clickedStickerButton() {
        // Mirror of clickedAbcButton. Example: letters open (flag_abc false), tap stickers: the
        // sticker list shows, clickedAbcButton hides the letters and sets flag_abc true, then the
        // stickers are loaded and flag_sticker becomes false.
        if (flag_sticker == false) {
            recyclerView_sticer2.setVisibility(View.GONE);
            flag_sticker = true;
        } else {
            recyclerView_sticer2.setVisibility(View.VISIBLE);
            colorSlider.setVisibility(View.GONE);
            recyclerView_fonts.setVisibility(View.GONE);
            toolbar_area.setVisibility(View.GONE);
            LL_TextMenu.setVisibility(View.GONE);
            if (flag_abc == false) {
                clickedAbcButton();
            }
            addStickers();
            setStickerAdapter();
            flag_sticker = false;
        }
    }


    /**
     * Static, and it depends on mContext being set. If the asset cannot be opened, the stack trace
     * is printed and decodeStream gets a null stream. The stream is closed after decoding.
     */
    public static Bitmap getBitmapFromAssets(String fileName) {
        AssetManager assetManager = mContext.getAssets();

        InputStream istr = null;
        try {
            istr = assetManager.open(fileName);

        } catch (IOException e) {
            e.printStackTrace();
        }

        // BitmapFactory.decodeStream returns null for a null stream or data it cannot decode, so
        // callers can receive null.
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        try {
            if (istr != null) istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * true means the list is hidden and the next tap opens it; both lists start hidden.
     */
    boolean flag_abc = true;
    boolean flag_sticker = true;

    private void setStickerAdapter() {
        // One row scrolling sideways; the adapter receives only this activity.
        GridLayoutManager manager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);

        recyclerView_sticer2.setLayoutManager(manager);
        StickerAdapter stickerAdapter = new StickerAdapter(this);
        recyclerView_sticer2.setAdapter(stickerAdapter);
    }

    private void setAbcAdapter() {
        GridLayoutManager manager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);

        recyclerView_abc.setLayoutManager(manager);
        AbcAdapter abc_adapter = new AbcAdapter(this);

        recyclerView_abc.setAdapter(abc_adapter);
    }


    @Override
    public void onComplete(View bubbleTextView, String text) {
        FrameLayoutText.setVisibility(View.VISIBLE);
        textbubble.setText(text);
    }


    private void initCurveFilter() {
        // A curve filter with no curve file loaded yet is wrapped in a new group and set on
        // gpuimage; the toolbar listener later loads curves into this same instance.
        curveFilter = new GPUImageToneCurveFilter();
        filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(curveFilter);
        gpuimage.setFilter(filterGroup);
    }

}
