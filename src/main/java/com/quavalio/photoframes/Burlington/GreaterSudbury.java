/*
 * Runs the frame-and-collage editor screen. It shows ImageHolder.realBitmap in a square as wide as
 * the screen, lays a frame, a mask and a background decoded from Base64 assets over it, and offers
 * three toggled panels for backgrounds, shapes and collage layouts. Most state is static, so the
 * static helpers and the nested AsyncTasks reach the views, mContext, setPosition and the item
 * lists without an instance, and those lists outlive one activity until an exit path clears them.
 * Choosing a layout sets setPosition, fills positionLists and parses json/<setPosition>mask.json
 * into framePositionLists; BuildCollageTask, when run, inflates one masked slot per mask entry
 * into RL_InnerMain. Tapping an empty slot goes through PickImage(), onActivityResult(), the uCrop
 * screen and handleCropResult(), which stores the scaled crop by slot index, and the next button
 * snapshots FL_centre for StickerEditActivity.
 */
package com.quavalio.photoframes.Burlington;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quavalio.photoframes.Brampton.BackgroundAdapter;
import com.quavalio.photoframes.Brampton.PositionAdapter;
import com.quavalio.photoframes.Brampton.ShapeAdapter;
import com.quavalio.photoframes.Brampton.SingleShapeAdapter;
import com.quavalio.photoframes.Burnaby.BackgroundItem;
import com.quavalio.photoframes.Burnaby.FramePosition;
import com.quavalio.photoframes.Burnaby.PositionItem;
import com.quavalio.photoframes.Burnaby.ShapeItem;
import com.quavalio.photoframes.Burnaby.SingleShapeItem;
import com.quavalio.photoframes.Ontario.Edmonton;
import com.quavalio.photoframes.Oshawa.ImageHolder;
import com.quavalio.photoframes.R;
import com.quavalio.photoframes.SaultSteMarie;
import com.quavalio.photoframes.TroisRivieres.AdManager;
import com.quavalio.photoframes.TroisRivieres.AppPreferences;
import com.quavalio.photoframes.multiTouchLib.MultiTouchListener;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GreaterSudbury extends AppCompatActivity implements View.OnClickListener {

    /**
     * These lists are static, so their contents outlive the activity. gotoNextActivity() and the
     * Yes button in onBackPressed() clear shapeList and backgroundLists, and addShapeList() and
     * addBackgroundList() clear before refilling.
     */
    public static ArrayList<ShapeItem> shapeList =  new ArrayList<>();
    /**
     * addSingleShapeList() only appends to this list; nothing in this class clears it.
     */
    public static ArrayList<SingleShapeItem> singleShapeLists =  new ArrayList<>();
    public static ArrayList<BackgroundItem> backgroundLists =  new ArrayList<>();
    /**
     * Rebuilt by addPositionList() for the layout group held in setPosition.
     */
    public static ArrayList<PositionItem> positionLists = new ArrayList<>();
    /**
     * Holds one inner list per THEMES entry of the current mask json, in file order, and each
     * inner list holds one FramePosition per Masks entry of that theme.
     */
    public static ArrayList<ArrayList<FramePosition>> framePositionLists = new ArrayList<>();
    /**
     * Record which bottom panel onClick() last opened; opening one sets its flag and clears the
     * other two, so at most one is true.
     */
    boolean shapeFlag=false,backFlag=false,clgFlag=false;
    ImageView button,real_img;
    ImageView ic_background,ic_shape,ic_position;
    static SaultSteMarie editor_mask;
    static RecyclerView recycle_shape,recycle_single_shape,recycle_background,recycle_position;
    ImageView img_01,img_02,img_03,img_04;
    Display display;
    /**
     * width and height are the display size in pixels; b_width and b_height are the size of
     * ImageHolder.realBitmap, which doMasking() scales the frame and mask to.
     */
    static int width, height,b_height,b_width;
    public static FrameLayout RL_InnerMain,for_remove;
    FrameLayout FL_centre;
    LinearLayout LL_clg;
    /**
     * One square width by width layout shared by the four stacked image views, so photo, frame,
     * mask and background cover the same area.
     */
    static FrameLayout.LayoutParams params;
    static ImageView background_img,imgBackground;
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    /**
     * Equals PICK_IMAGE_REQUEST below (both are 1), so the pick started by PickImage() is matched
     * by this constant in onActivityResult().
     */
    private static final int REQUEST_SELECT_PICTURE = 0x01;
    /**
     * Set in setImages(). getBitmapFromAssets(), readFileAsBase64String(), loadJSONFromAsset() and
     * the dialog field of BuildCollageTask all read it, so it must be set before any of them runs.
     */
    public static Context mContext;
    /**
     * Used by PickImage() to start the chooser and by BuildCollageTask to get a LayoutInflater.
     */
    static Activity activity;
    static AppPreferences appPrefs;
    /**
     * counter selects the crop configuration in startCropActivity(). setPosition (1 to 4) selects
     * the layout group in addPositionList() and the number in the json/<setPosition>mask.json file
     * name.
     */
    public static int counter = 0, setPosition;
    /**
     * Overwritten with the last theme object read by decodeFramePositions() or BuildCollageTask.
     */
    public static JSONObject jsonObject;
    public static ProgressDialog progressDialog;
    private static final int PICK_IMAGE_REQUEST = 1;

    /**
     * The order of steps matters. ImageHolder.realBitmap must already be set, since its size is
     * read before any view is bound. bindView() must come before setImages(), which needs the
     * views, and setImages() sets mContext and appPrefs, which the asset loading and doMasking()
     * depend on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        // With a 1080-pixel-wide screen this gives a 1080x1080 square, so the editing area is as
        // tall as the screen is wide.
        params = new FrameLayout.LayoutParams(width,width);
        activity = this;
        // The AdManager instance is not kept; loadAd() is then called as a static method.
        new AdManager(GreaterSudbury.this);
        AdManager.loadAd();

        b_height =ImageHolder.realBitmap.getHeight();
        b_width =ImageHolder.realBitmap.getWidth();

        bindView();
        setImages();
        addShapeList();
        setAdapterShapeList();
        // backgroundLists is static; addBackgroundList() clears it first, so the list is not
        // doubled when the activity is opened again.
        addBackgroundList();// build background list
        setBackGroundList();// build background adapter
        // Both masking calls catch their own exceptions, so this catch only covers the IOException
        // their signatures declare.
        try {
            doMasking("1");
            doMaskingforBackground();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * FL_centre has its drawing cache enabled in bindView(), so getDrawingCache() returns the
     * centre square as drawn: photo, frame, background and any collage slots. The dialog is shown
     * and dismissed within the same main-thread call. The static shape and background lists are
     * cleared before finish(), so they do not carry over.
     */
    private void gotoNextActivity(){
        final ProgressDialog dialog = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog.setMessage("capturing Image");
        dialog.setTitle("Please Wait...");
                dialog.show();
                ImageHolder.buidBitmap=FL_centre.getDrawingCache();
                Intent intent =new Intent(this,StickerEditActivity.class);
                startActivity(intent);
        dialog.dismiss();
                backgroundLists.clear();
                shapeList.clear();
                finish();
    }

    /**
     * Shows an immutable ARGB_8888 copy of realBitmap rather than the shared bitmap. appPrefs and
     * mContext are set here, and mContext is assigned before the four getBitmapFromAssets() calls
     * below, which read it.
     */
    private void setImages(){

        background_img.setLayoutParams(params);
        editor_mask.setLayoutParams(params);
        real_img.setLayoutParams(params);
        imgBackground.setLayoutParams(params);
        real_img.setImageBitmap(ImageHolder.realBitmap.copy(Bitmap.Config.ARGB_8888, false));
        appPrefs = new AppPreferences(GreaterSudbury.this);
        mContext = GreaterSudbury.this;
        // 02, 012 and 024 are the first file names that addPositionList() builds for groups 2, 3
        // and 4.
        img_01.setImageBitmap(getBitmapFromAssets("collage/01.jpg"));
        img_02.setImageBitmap(getBitmapFromAssets("collage/02.jpg"));
        img_03.setImageBitmap(getBitmapFromAssets("collage/012.jpg"));
        img_04.setImageBitmap(getBitmapFromAssets("collage/024.jpg"));

    }
    /**
     * Asks before leaving, and setCancelable(false) means only the two buttons close the dialog.
     * Yes clears shapeList and backgroundLists, finishes this screen and opens Edmonton; No only
     * dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(false);
        dialog.setTitle("Alert!!!!!");
        dialog.setMessage("Are you sure you wan't to go main page?");
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
                backgroundLists.clear();
                shapeList.clear();
                Intent in = new Intent(GreaterSudbury.this, Edmonton.class);
                startActivity(in);
            }
        }).setNegativeButton("No",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = dialog.create();
        alert.show();
    }
    /**
     * Looks up every view and registers this activity as the click listener for the three panel
     * icons, the four layout thumbnails, the photo and the next button. It also sizes FL_centre
     * (placed below the toolbar) and RL_InnerMain to the width by width square.
     */
    private void bindView(){

        ic_background = (ImageView)findViewById(R.id.ic_background);
        ic_background.setOnClickListener(this);
        ic_shape = (ImageView) findViewById(R.id.ic_shape);
        ic_shape.setOnClickListener(this);
        ic_position = (ImageView) findViewById(R.id.ic_position);
        ic_position.setOnClickListener(this);
        real_img=(ImageView)findViewById(R.id.real_img);
        real_img.setOnClickListener(this);
        // The photo takes both a click and the multi-touch gesture listener.
        real_img.setOnTouchListener(new MultiTouchListener());
        img_01 = (ImageView)findViewById(R.id.img_01);
        img_01.setOnClickListener(this);
        img_02 = (ImageView)findViewById(R.id.img_02);
        img_02.setOnClickListener(this);
        img_03 = (ImageView)findViewById(R.id.img_03);
        img_03.setOnClickListener(this);
        img_04 = (ImageView)findViewById(R.id.img_04);
        img_04.setOnClickListener(this);
        button=(ImageView) findViewById(R.id.next);
        button.setOnClickListener(this);
        LL_clg = (LinearLayout)findViewById(R.id.LL_clg);
        background_img = (ImageView)findViewById(R.id.background_img);
        for_remove = (FrameLayout)findViewById(R.id.for_remove);
        recycle_shape = (RecyclerView)findViewById(R.id.recycle_shape);
        recycle_single_shape = (RecyclerView)findViewById(R.id.recycle_single_shape);
        recycle_background = (RecyclerView)findViewById(R.id.recycle_background);
        recycle_position = (RecyclerView)findViewById(R.id.recycle_position);
        editor_mask=(SaultSteMarie) findViewById(R.id.editor_mask);
        FL_centre = (FrameLayout) findViewById(R.id.FL_centre);
        RelativeLayout.LayoutParams RL_Params = new RelativeLayout.LayoutParams(width, width);
        RL_Params.addRule(RelativeLayout.BELOW, R.id.toolbar);
        FL_centre.setLayoutParams(RL_Params);
        imgBackground = (ImageView)findViewById(R.id.imgBackground);
        RL_InnerMain =(FrameLayout)findViewById(R.id.RL_InnerMain);
        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(width, width);
        RL_InnerMain.setLayoutParams(pa);

        // Enabling the cache here is what gotoNextActivity() relies on when it reads
        // FL_centre.getDrawingCache().
        FL_centre.setDrawingCacheEnabled(true);
        FL_centre.buildDrawingCache();
        // Starts a new list of user-picked bitmaps on each onCreate(). BuildCollageTask reads it by
        // slot index, and handleCropResult() stores into it.
        ImageHolder.bitmapsaArrayList=new ArrayList<Bitmap>();
    }

    /**
     * GridLayoutManager with a span of 1 and HORIZONTAL orientation gives a one-row horizontal
     * strip. The adapter is given only the context, and onCreate() calls addShapeList() before
     * this method.
     */
    public void setAdapterShapeList(){

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
        recycle_shape.setLayoutManager(gridLayoutManager);
        ShapeAdapter adapter = new ShapeAdapter(this);
        recycle_shape.setAdapter(adapter);
    }

    /**
     * Static so it can be called without an instance, which is why it uses mContext rather than
     * this; mContext must already be set.
     */
    public static void setAdapterSingleShapeList(){

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1, LinearLayoutManager.HORIZONTAL, false);
        recycle_single_shape.setLayoutManager(gridLayoutManager);
        SingleShapeAdapter adapter = new SingleShapeAdapter(mContext);
        recycle_single_shape.setAdapter(adapter);
    }

    /**
     * Same one-row strip as the shape list. onCreate() calls addBackgroundList() just before this
     * method.
     */
    public void setBackGroundList(){

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
        recycle_background.setLayoutManager(gridLayoutManager);
        BackgroundAdapter adapter = new BackgroundAdapter(this);
        recycle_background.setAdapter(adapter);
    }

    /**
     * Called at the end of addPositionList() each time, so the strip is rebuilt after
     * positionLists changes.
     */
    public void setPositionList(){

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
        recycle_position.setLayoutManager(gridLayoutManager);
        PositionAdapter adapter = new PositionAdapter(this);
        recycle_position.setAdapter(adapter);
    }


    /**
     * Builds preview names by joining "0" and the number. Group 2 gives 02.jpg to 09.jpg, then
     * 010.jpg and 011.jpg (10 items); group 3 gives 012.jpg to 023.jpg (12); group 4 gives 024.jpg
     * to 028.jpg (5). For any other setPosition the list stays empty but the adapter is still
     * rebuilt.
     */
    public void addPositionList(){

        positionLists.clear();
        switch (setPosition){
            case 1:
                for_remove.setVisibility(View.VISIBLE);
                RL_InnerMain.removeAllViews();
            // case 1 has no break, so after showing for_remove and emptying RL_InnerMain it runs
            // case 2's loop and task too. Groups 1 and 2 therefore get the same 10 previews and
            // parse json/1mask.json or json/2mask.json on a background task.
            case 2:
                for (int i=2;i<=11;i++) {
                    positionLists.add(new PositionItem("collage", "0"+i+".jpg"));
                }
                new DecodeFramePositionsTask().execute();
                break;
            case 3:

                for (int i=12;i<=23;i++) {
                    positionLists.add(new PositionItem("collage", "0"+i+".jpg"));
                }
                // Groups 3 and 4 parse their mask json on the main thread before the adapter is
                // set, unlike groups 1 and 2.
                decodeFramePositions();
                break;
            case 4:

                for (int i=24;i<=28;i++) {
                    positionLists.add(new PositionItem("collage", "0"+i+".jpg"));
                }
                decodeFramePositions();
                break;
        }
        setPositionList();
    }
    /**
     * Fills the list anew with 23 previews, "background/preview/1.jpg" to "23.jpg".
     */
    public void addBackgroundList(){
        backgroundLists.clear();
        for (int i=1;i<=23;i++) {
            backgroundLists.add(new BackgroundItem("background/preview",i +".jpg"));
        }
    }

    /**
     * Ten entries in folders shape/01 to shape/010 (i equal to 10 gives "0"+10), each pointing at
     * that shape's 001.png in its "128 x 128" subfolder.
     */
    public void addShapeList(){
        shapeList.clear();
        for (int i=1;i<=10;i++) {
            shapeList.add(new ShapeItem("shape/0"+i+"/128 x 128","001.png"));
        }
    }

    /**
     * Appends ten entries, 001.png to 0010.png, from one shape folder without clearing; position 3
     * gives "shape/03/128 x 128/001.png" and onwards.
     */
    public static void addSingleShapeList(int position){
        for (int i=1;i<=10;i++) {
            singleShapeLists.add(new SingleShapeItem("shape/0"+position+"/128 x 128","00"+i +".png"));
        }
    }

    /**
     * If the asset cannot be opened, the error is printed and null is passed to decodeStream.
     */
    public static Bitmap getBitmapFromAssets(String fileName) {
        AssetManager assetManager = mContext.getAssets();

        InputStream istr = null;
        try {
            istr = assetManager.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The Bitmap is decoded before the stream is closed, and a failed close is only printed.
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        try {
            if (istr != null) istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Dispatches on the id of the tapped view. The four thumbnails set setPosition and rebuild the
     * layout previews; the three icons toggle their panels.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.next:
                gotoNextActivity();
                break;
            case R.id.img_01:
                // Group 1 hides the preview strip, while groups 2 to 4 show it. All four then
                // rebuild positionLists through addPositionList().
                recycle_position.setVisibility(View.GONE);
                setPosition=1;
                addPositionList();
                break;
            case R.id.img_02:

                recycle_position.setVisibility(View.VISIBLE);
                setPosition=2;
                addPositionList();

                break;
            case R.id.img_03:
                recycle_position.setVisibility(View.VISIBLE);
                setPosition=3;
                addPositionList();
                break;
            case R.id.img_04:
                recycle_position.setVisibility(View.VISIBLE);
                setPosition=4;
                addPositionList();
                break;
            case R.id.ic_background:

                // Opening a panel hides the others, so it sets its own flag and clears theirs.
                // Closing a panel resets all three.
                if(backFlag){
                    recycle_background.setVisibility(View.GONE);
                    backFlag = false;shapeFlag=false;clgFlag=false;
                }else {
                    recycle_position.setVisibility(View.GONE);
                    LL_clg.setVisibility(View.GONE);
                    recycle_shape.setVisibility(View.GONE);
                    recycle_single_shape.setVisibility(View.GONE);
                    recycle_background.setVisibility(View.VISIBLE);
                    backFlag=true;shapeFlag=false;clgFlag=false;
                }

                break;
            case R.id.ic_shape:
                // The shape panel shows and hides its two strips together: the shape list and the
                // single-shape list.
                if(shapeFlag){
                    recycle_shape.setVisibility(View.GONE);
                    recycle_single_shape.setVisibility(View.GONE);
                    backFlag = false;shapeFlag=false;clgFlag=false;
                }else {
                    recycle_position.setVisibility(View.GONE);
                    LL_clg.setVisibility(View.GONE);
                    recycle_shape.setVisibility(View.VISIBLE);
                    recycle_single_shape.setVisibility(View.VISIBLE);
                    recycle_background.setVisibility(View.GONE);
                    shapeFlag=true;backFlag=false;clgFlag=false;
                }
                break;
            case R.id.ic_position:
                // Opening the layout panel also shows LL_clg, the row of four layout thumbnails,
                // but closing it hides only the preview strip.
                if(clgFlag){
                    recycle_position.setVisibility(View.GONE);
                    backFlag = false;shapeFlag=false;clgFlag=false;
                }else {
                    recycle_background.setVisibility(View.GONE);
                    recycle_shape.setVisibility(View.GONE);
                    recycle_single_shape.setVisibility(View.GONE);
                    recycle_position.setVisibility(View.VISIBLE);
                    LL_clg.setVisibility(View.VISIBLE);
                    clgFlag=true;backFlag=false;shapeFlag=false;
                }
                break;

        }

    }
    /**
     * Passes the uri as intent data. onCreate() does not read it; the photo comes from
     * ImageHolder.realBitmap.
     */
    public static void startWithUri(@NonNull Context context, @NonNull Uri uri) {
        Intent intent = new Intent(context, GreaterSudbury.class);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Reads the whole asset into a byte array sized by available() and turns it into a UTF-8
     * string. It then removes every match of the trimmed appPrefs text; replaceAll() treats that
     * text as a regular expression. doMasking() and doMaskingforBackground() Base64-decode the
     * returned string.
     */
    public static String readFileAsBase64String(String path) {
        InputStream is = null;
        String json = null;
        try {
            is = mContext.getAssets().open(path);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException e) {
            e.printStackTrace();

        }
        String co = appPrefs.getText().trim();
        return json.replaceAll(co, "");
    }

    /**
     * Decodes the frame and mask assets named in ImageHolder. The position argument is not read.
     */
    public static void doMasking(String position) throws IOException {

        try {
            // The frame and the mask both pass through the same text removal, then Base64.DEFAULT
            // decoding, then BitmapFactory with ARGB_8888 preferred.
            byte[] framedata = Base64.decode(readFileAsBase64String(ImageHolder.CommonFrame), Base64.DEFAULT);
            byte[] maskdata = Base64.decode(readFileAsBase64String(ImageHolder.CommonMask), Base64.DEFAULT);
            Bitmap maskbitmap;
            Bitmap framebitmap;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            maskbitmap = BitmapFactory.decodeByteArray(maskdata, 0, maskdata.length, options);
            framebitmap = BitmapFactory.decodeByteArray(framedata, 0, framedata.length, options);

            // The unscaled copies are kept in ImageHolder for BuildCollageTask, which scales each
            // collage slot on its own. The on-screen copies below are scaled to the photo size.
            ImageHolder.maskBitmap = maskbitmap.copy(Bitmap.Config.ARGB_8888, false);
            ImageHolder.FrameBitmap = framebitmap.copy(Bitmap.Config.ARGB_8888, false);
            // Scaling to b_width by b_height gives the on-screen frame and mask the photo's own
            // pixel size, so a 1200x1600 photo gets a 1200x1600 frame. Passing false turns off
            // filtering.
            imgBackground.setImageBitmap(Bitmap.createScaledBitmap(framebitmap,b_width,b_height, false));
            Drawable drawable = new BitmapDrawable(mContext.getResources(), Bitmap.createScaledBitmap(maskbitmap,b_width,b_height, false));
            editor_mask.setMask(drawable);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Decodes the Base64 background asset and shows it full size. The same bitmap is stored in
     * ImageHolder.BackgroundBitmap without copying.
     */
    public static void doMaskingforBackground() throws IOException {

        try {
            byte[] data = Base64.decode(readFileAsBase64String(ImageHolder.Commonbackground), Base64.DEFAULT);
            Bitmap bitmap2;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Unlike doMasking(), the background is not scaled; the square layout params of
            // background_img size it on screen.
            bitmap2 = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            background_img.setImageBitmap(bitmap2);

            ImageHolder.BackgroundBitmap=bitmap2;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the dismiss runs one second later on
     * that thread. Any exception is swallowed, including the NullPointerException thrown when
     * progressDialog is null, so callers see no error.
     */
    public static void dismissProgress(){
        try {
            if (progressDialog.isShowing()){
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try{ progressDialog.dismiss();
                        }catch (Exception e){}
                    }
                },1000);
            }
        }catch (Exception e){}
    }

    public static void showProgress(){
        progressDialog.show();
    }
    /**
     * Returns the whole asset as a UTF-8 string, or null if it cannot be opened or read. Callers
     * in this class pass the result straight into new JSONObject() inside a catch-all block.
     */
    public static String loadJSONFromAsset(String fileName) {
        String json = null;
        try {
            InputStream is = mContext.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Parses json/<setPosition>mask.json on the calling thread into framePositionLists. For
     * example, a file whose THEMES holds three themes with 2, 3 and 4 masks ends as three inner
     * lists of sizes 2, 3 and 4. If a theme's Masks array is missing or bad, the inner catch skips
     * that theme, so the themes after it move up one index.
     */
    public void decodeFramePositions(){
        try{
            if(framePositionLists.size() > 0){
                framePositionLists.clear();
            }
            JSONObject responce = new JSONObject(loadJSONFromAsset("json/"+setPosition+"mask.json"));
            JSONArray jsonArray = responce.getJSONArray("THEMES");
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                ArrayList<FramePosition> framePositionListobj = new ArrayList<>();
                try{
                    JSONArray jsonArray1 = jsonObject.getJSONArray("Masks");
                    for(int j=0;j<jsonArray1.length();j++){
                        JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                        // JSONObject.getString() also accepts numeric values and returns their
                        // text form, so W, H, X and Y may appear in the file as strings or as
                        // numbers.
                        FramePosition tempObject = new FramePosition(jsonObject1.getString("W"),
                                jsonObject1.getString("H"),jsonObject1.getString("X"),
                                jsonObject1.getString("Y"));
                        framePositionListobj.add(tempObject);
                    }
                    framePositionLists.add(framePositionListobj);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The destination is fixed, so each crop overwrites the same SampleCropImage.jpg in the cache
     * directory. counter selects one of four configurations; any other value starts uCrop with its
     * default options.
     */
    private void startCropActivity(@NonNull Uri uri) {
        // Set file name.
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME;
        destinationFileName += ".jpg";
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        UCrop.Options options = new UCrop.Options();
        switch (counter){
            case 1:
                //setting the ratio as 1:1
                uCrop = uCrop.withAspectRatio(1,1);
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                options.setCompressionQuality(100);
                options.setHideBottomControls(false);
                options.setFreeStyleCropEnabled(false);
                // Set other options.
                uCrop = uCrop.withOptions(options);
                break;
            case 2:
                //portrait ratio choices 3:4, 9:16, 1:2, 3:7 or 9:24
                options = new UCrop.Options();
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                options.setCompressionQuality(100);
                options.setHideBottomControls(false);
                options.setFreeStyleCropEnabled(false);
                // In uCrop the first argument is the index of the ratio selected by default, so
                // index 2 opens on 1:2 here and on 2:1 in the landscape case.
                options.setAspectRatioOptions(2,
                        new AspectRatio("3:4", 3, 4),
                        new AspectRatio("9:16", 9, 16),
                        new AspectRatio("1:2", 1, 2),
                        new AspectRatio("3:7", 3, 7),
                        new AspectRatio("9:24", 9, 24));

                uCrop = uCrop.withOptions(options);
                break;
            case 3:
                //landscape ratio choices 4:3, 16:9, 2:1, 7:3 or 24:9
                options = new UCrop.Options();
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                options.setCompressionQuality(100);
                options.setHideBottomControls(false);
                options.setFreeStyleCropEnabled(false);
                options.setAspectRatioOptions(2,
                        new AspectRatio("4:3", 4, 3),
                        new AspectRatio("16:9", 16, 9),
                        new AspectRatio("2:1", 2, 1),
                        new AspectRatio("7:3", 7, 3),
                        new AspectRatio("24:9", 24, 9));

                uCrop = uCrop.withOptions(options);
                break;
            case 4:
                // Free-style crop.
                options = new UCrop.Options();
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                options.setCompressionQuality(100);
                options.setHideBottomControls(false);
                options.setFreeStyleCropEnabled(true);
                uCrop = uCrop.withOptions(options);
                break;
        }
        // uCrop returns its result to onActivityResult() with UCrop.REQUEST_CROP.
        uCrop.start(GreaterSudbury.this);
    }
    /**
     * Handles the resulted image after cropping.
     * @param result The intent that is returned along with the result callback.
     */
    private void handleCropResult(@NonNull Intent result) {
        // Loads the cropped image, shrinks it to fit the screen while keeping its aspect ratio,
        // and puts it into the collage slot ImageHolder.pos.
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            try {
                // The full-size crop is loaded first and then scaled down only when it is larger
                // than the display.
                ImageHolder.tempBitmap= MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                Display display = getWindowManager().getDefaultDisplay();
                int w = display.getWidth();
                int h = display.getHeight();

                // A portrait image is fitted to the height first, then to the width. With a
                // 1080x1920 screen, a 3000x4000 crop becomes 1440x1920 (3000*1920/4000), and since
                // 1440 is wider than 1080 it then becomes 1080x1440 (1920*1080/1440).
                if(ImageHolder.tempBitmap.getHeight() > ImageHolder.tempBitmap.getWidth()){
                    if(ImageHolder.tempBitmap.getHeight() > h){
                        // Multiplying before dividing keeps integer precision; dividing width by
                        // height first would give 0 for any portrait image.
                        int ratio = ImageHolder.tempBitmap.getWidth()*h/ImageHolder.tempBitmap.getHeight();
                        ImageHolder.tempBitmap = Bitmap.createScaledBitmap(ImageHolder.tempBitmap, ratio, h, false);
                    }
                    if(ImageHolder.tempBitmap.getWidth() > w){
                        int ratio = ImageHolder.tempBitmap.getHeight()*w/ImageHolder.tempBitmap.getWidth();
                        ImageHolder.tempBitmap = Bitmap.createScaledBitmap(ImageHolder.tempBitmap, w, ratio, false);
                    }

                }else{
                    // A landscape or square image is fitted to the width first, then to the
                    // height. With a 1080x1920 screen, 4000x3000 becomes 1080x810 (3000*1080/4000)
                    // and then needs no height step.
                    if(ImageHolder.tempBitmap.getWidth() > w){
                        int ratio = ImageHolder.tempBitmap.getHeight()*w/ImageHolder.tempBitmap.getWidth();
                        ImageHolder.tempBitmap = Bitmap.createScaledBitmap(ImageHolder.tempBitmap, w, ratio, false);
                    }
                    if(ImageHolder.tempBitmap.getHeight() > h){
                        int ratio = ImageHolder.tempBitmap.getWidth()*h/ImageHolder.tempBitmap.getHeight();
                        ImageHolder.tempBitmap = Bitmap.createScaledBitmap(ImageHolder.tempBitmap, ratio, h, false);
                    }

                }
            }catch (IOException e){
                e.printStackTrace();
            }
            // Stored at slot index minus one, where BuildCollageTask reads it; slots not picked yet
            // hold null. If loading failed, the previous tempBitmap is stored again.
            while (ImageHolder.bitmapsaArrayList.size() < ImageHolder.pos) ImageHolder.bitmapsaArrayList.add(null);
            ImageHolder.bitmapsaArrayList.set(ImageHolder.pos - 1, ImageHolder.tempBitmap);
            ((ImageView)RL_InnerMain.getChildAt(ImageHolder.pos).findViewById(R.id.imgCroppdImage)).setImageBitmap(ImageHolder.tempBitmap);
            ((ImageView)RL_InnerMain.getChildAt(ImageHolder.pos).findViewById(R.id.imgCroppdImage)).setOnTouchListener(new MultiTouchListener());
        }else{
            Toast.makeText(this, "Cannot retrieve cropped image", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Handles the error after attempting  to crop an image.
     * @param result The intent that is returned along with the result callback.
     */
    private void handleCropError(@NonNull Intent result) {
        // Shows uCrop's error message if it reports one, otherwise a toast with a single space.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, " ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A successful pick (request code 1) opens the cropper, and a successful crop fills the chosen
     * slot. The error check below runs regardless of the first branch, since uCrop reports failure
     * with UCrop.RESULT_ERROR rather than RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SELECT_PICTURE) {
                final Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    // Passes data.getData() again; it is the same value already checked for null.
                    startCropActivity(data.getData());
                } else {
                    Toast.makeText(this, " ", Toast.LENGTH_SHORT).show();
                }
            }else if(requestCode == UCrop.REQUEST_CROP){
                handleCropResult(data);
            }
        }
        if(resultCode == UCrop.RESULT_ERROR){
            handleCropError(data);
        }

    }
    /**
     * Static so a slot's click listener can call it; it starts the chooser from the stored
     * activity. ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for an image that can be opened as
     * a stream.
     */
    public static void PickImage()
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(intent,
                "Select Picture"),PICK_IMAGE_REQUEST);
    }
    /**
     * All the view work runs in onPreExecute() on the main thread, and doInBackground() does
     * nothing, so the dialog is up from the start of the rebuild until onPostExecute(). The task
     * must be created after mContext is set, because its dialog field is built from mContext.
     */
    public static class BuildCollageTask extends AsyncTask<Void, Void, Void> {
        LayoutInflater li;
        View view;
        SaultSteMarie imgMaskableFrameLayout;
        ImageView imgCroppdImage, imgBorder;
        int pos;
        ProgressDialog dialog = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        FrameLayout FL_RAW_MAIN;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            for_remove.setVisibility(View.GONE);
            dialog.setMessage("apllying mask");
            dialog.setTitle("Please Wait...");
            dialog.show();

            // The theme index comes from ImageHolder.multiShapePosition. A value past the end of
            // THEMES throws, and the outer catch skips the whole rebuild.
            pos =  ImageHolder.multiShapePosition;


            li = LayoutInflater.from(activity);

            try{
                //get json object from json file
                JSONObject responce = new JSONObject(loadJSONFromAsset("json/"+setPosition+"mask.json"));
                JSONArray jsonArray = responce.getJSONArray("THEMES");
                jsonObject = jsonArray.getJSONObject(pos);
                try{
                    JSONArray jsonArray1 = jsonObject.getJSONArray("Masks");
                    // Emptying RL_InnerMain first makes each child's index equal to its mask index
                    // j, which handleCropResult() relies on when it calls
                    // getChildAt(ImageHolder.pos).
                    RL_InnerMain.removeAllViews();
                    for(int j=0;j<jsonArray1.length();j++){

                        JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                        FramePosition tempObject = new FramePosition(jsonObject1.getString("W"),
                                jsonObject1.getString("H"),jsonObject1.getString("X"),
                                jsonObject1.getString("Y"));


                        view = li.inflate(R.layout.clg_layout_mask_raw, null, false);
                        imgMaskableFrameLayout = view.findViewById(R.id.imgMaskableFrameLayout);
                        imgCroppdImage = view.findViewById(R.id.imgCroppdImage);
                        imgBorder = view.findViewById(R.id.imgBorder);
                        FL_RAW_MAIN = view.findViewById(R.id.FL_RAW_MAIN);
                        FL_RAW_MAIN.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                        // Mask values are given on a 512-unit square and scaled to the width-pixel
                        // frame. With width 1080, a value of 256 becomes 1080*256/512 = 540.
                        // Multiplying first avoids the integer division 256/512, which gives 0.
                        int heightBit = width * Integer.parseInt(FramePosition.H) / 512;
                        int widthBit = width * Integer.parseInt(FramePosition.W) / 512;
                        int x = width * Integer.parseInt(FramePosition.X) / 512;
                        int y = width * Integer.parseInt(FramePosition.Y) / 512;

                        FrameLayout.LayoutParams imgCroppdImageParams = new FrameLayout.LayoutParams(widthBit, heightBit);
                        view.setLayoutParams(imgCroppdImageParams);
                        FL_RAW_MAIN.setLayoutParams(imgCroppdImageParams);
                        view.setX(x);
                        view.setY(y);

                        // Every slot takes the same mask bitmap and frame border, unscaled, sized
                        // only by the slot's layout params.
                        Drawable drawable = new BitmapDrawable(ImageHolder.maskBitmap);
                        imgMaskableFrameLayout.setMask(drawable);

                        imgCroppdImage.setImageBitmap(ImageHolder.maskBitmap) ;
                        imgBorder.setImageBitmap(ImageHolder.FrameBitmap);

                        // Slot 0 shows the main photo. Slot j shows the user's pick stored at
                        // index j-1. A null entry is treated like a missing one, so both get the
                        // add_photo placeholder.
                        if(j == 0){
                            imgCroppdImage.setImageBitmap(ImageHolder.realBitmap);
                            imgCroppdImage.setOnTouchListener(new MultiTouchListener());
                        }else{

                            try {
                                if (ImageHolder.bitmapsaArrayList.get(j-1) == null) throw new IndexOutOfBoundsException();
                                imgCroppdImage.setImageBitmap(ImageHolder.bitmapsaArrayList.get(j-1));
                                imgCroppdImage.setOnTouchListener(new MultiTouchListener());
                            }catch (IndexOutOfBoundsException e1){
                                Bitmap mbitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.add_photo);
                                imgCroppdImage.setImageBitmap(mbitmap);
                                // Only placeholder slots get a SlotTag. It carries the slot
                                // index as a string, which the click listener parses back into
                                // ImageHolder.pos.
                                SlotTag h = new SlotTag(""+j, "true");
                                imgCroppdImage .setTag(h);
                            }
                        }
                        RL_InnerMain.addView(view);
                        // Every slot gets this listener. It parses the tag's slot index into
                        // ImageHolder.pos, sets counter to 1 so the crop is square, and opens the
                        // image chooser.
                        imgCroppdImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int pos=Integer.parseInt(((SlotTag)(view.getTag())).pos);
                                ImageHolder.pos=pos;
                                try {
                                    if (view.getId() == R.id.imgCroppdImage) {
                                        counter = 1;
                                        GreaterSudbury.PickImage();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        @Override
        protected Void doInBackground(Void... options) {
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Closing the dialog here, after an empty doInBackground(), ends the wait that
            // onPreExecute() started.
            dialog.dismiss();
        }
    }
    /**
     * Attached to placeholder slots in BuildCollageTask. pos is the slot index as a decimal
     * string; flag is set to "true" there.
     */
    public static class SlotTag {
        public String pos;
        public String flag;

        public SlotTag(String pos, String flag) {
            this.pos = pos;
            this.flag = flag;
        }
    }

    /**
     * Same parsing as decodeFramePositions(), but the JSON loops run off the main thread.
     * Reading the file stays in onPreExecute().
     */
    public class DecodeFramePositionsTask extends AsyncTask<Void, Void, Void> {
        JSONObject responce;
        JSONArray jsonArray;
        JSONArray jsonArray1;
        JSONObject jsonObject1;
        FramePosition tempObject;
        ArrayList<FramePosition> framePositionListobj;
        /**
         * The json file is read and the THEMES array parsed on the main thread. framePositionLists
         * is cleared first, so the loop below starts from an empty list.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try{
                if(framePositionLists.size() > 0){
                    framePositionLists.clear();
                }
                responce = new JSONObject(loadJSONFromAsset("json/"+setPosition+"mask.json"));
                jsonArray = responce.getJSONArray("THEMES");
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // If onPreExecute() failed, jsonArray is still null, and the NullPointerException from
            // length() is caught here, leaving framePositionLists empty.
            try{
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A local, so this thread never writes the static jsonObject that the main
                    // thread reads.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    framePositionListobj = new ArrayList<>();
                    try{
                        jsonArray1 = jsonObject.getJSONArray("Masks");
                        for(int j=0;j<jsonArray1.length();j++){
                            jsonObject1 = jsonArray1.getJSONObject(j);
                            tempObject = new FramePosition(jsonObject1.getString("W"),
                                    jsonObject1.getString("H"),jsonObject1.getString("X"),
                                    jsonObject1.getString("Y"));
                            framePositionListobj.add(tempObject);
                        }
                        // Adds to the static list from the background thread. addPositionList()
                        // has already returned and set its adapter by then, so framePositionLists
                        // fills after that call.
                        framePositionLists.add(framePositionListobj);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Logs at error level under the tag "Decode" once parsing ends, whether or not any
            // theme was added.
            Log.e("Decode", "Complete");
        }
    }
}
