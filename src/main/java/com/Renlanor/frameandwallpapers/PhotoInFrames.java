/*
 * Hosts a photo-framing editor: it shows a frame image over a photo, which comes from one of four
 * source screens' static fields or from the gallery. The user can pan and pinch-zoom the photo,
 * layer text and image stickers over it, and save the composed square area as a JPEG. Touch events
 * from the toolbar buttons and from the photo all arrive in onTouch, which dispatches by view id.
 * Text is built in the inner TextEditDialog, drawn into the shared static textBitmap, and then
 * placed as a sticker in the same container and list as image stickers. Saving first redraws the
 * middle layout into whichever static bitmap is set, then writes that bitmap to external storage
 * and opens the share screen only on success.
 */
package com.Renlanor.frameandwallpapers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Renlanor.frameandwallpapers.adapter.FontAdapter;
import com.Renlanor.frameandwallpapers.adapter.StickerAdapter;
import com.Renlanor.frameandwallpapers.font.TypefaceProvider;
import com.Renlanor.frameandwallpapers.shader.TextShaderFactory;
import com.Renlanor.frameandwallpapers.view.HorizontalListView;
import com.Renlanor.frameandwallpapers.view.TextStickerView;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own touch listener for the photo and the toolbar buttons, so all their handling
 * meets in onTouch.
 */
public class PhotoInFrames extends Activity implements View.OnTouchListener {

    TextView textPreview, doneButton, applyButton;
    Spinner fontSpinner;
    FontAdapter fontAdapter;
    EditText textInput;
    LinearLayout editLayer, settingsLayer;
    RadioGroup effectGroup;
    /**
     * savedText holds the last text confirmed with Done; the shader button resets the preview to
     * it.
     */
    String initialText, savedText;
    ArrayList<Typeface> typefaces;
    /**
     * Preview size read when a shader is applied; the shader factory is sized from it, so the
     * effect spans the text as it is currently laid out.
     */
    int textWidth, textHeight;
    TextShaderFactory textShaderFactory;
    Shader textShader;
    /**
     * Static, so they outlive this screen. photoBitmap is the gallery photo and later its composed
     * capture; textBitmap is the dialog's rendered text, and the next text sticker is made from
     * it.
     */
    public static Bitmap photoBitmap, textBitmap;
    /**
     * Absolute path of the most recent save, assigned before the write is tried.
     */
    public static String savedImagePath;

    ImageView frameImage, photoImage, closeView, colorPickButton, editTextButton,
            saveButton, backButton;
    FrameLayout textFrame, stickerContainer;
    SeekBar sizeBar;
    private Integer selectedStickerRes;
    /**
     * selectedSticker is the one sticker in edit mode; the selection helpers clear the old one
     * before marking the new one.
     */
    TextStickerView dialogTextSticker, selectedSticker;
    RelativeLayout midLayout;
    CardView mainCard;

    AppCompatImageView addImageButton, textButton, stickersButton;

    HorizontalListView stickerList;
	ArrayList<Integer> stickerIds;
	StickerAdapter stickerAdapter;
	DisplayMetrics displayMetrics;
	TextEditDialog textDialog;
	/**
	 * Stickers in the order they were added, with onTop moving one to the end; hideStickerPanel
	 * walks this list to clear edit mode.
	 */
	List<TextStickerView> stickerViews = new ArrayList<TextStickerView>();

    /**
     * Request code matched in onActivityResult to recognise the gallery pick.
     */
    private int pickRequestCode = 1;
    /**
     * Starts at the seek bar's initial progress of 30 and then follows the bar.
     */
    int textSize = 30;
    Random random = new Random();
    int textColor = Color.WHITE;
    /**
     * imageMatrix is what the photo shows; savedMatrix is its snapshot at the start of a gesture.
     * Each move is applied to that starting state rather than stacked on the previous move.
     */
    Matrix imageMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    // 0 = none, 1 = drag, 2 = zoom
    int touchMode = 0;
    PointF dragStart = new PointF();
    PointF zoomMidpoint = new PointF();
    /**
     * Finger spacing when zoom began; the scale factor divides the current spacing by it.
     */
    float oldDistance = 1f;
    private static final String TAG = "Touch";

    /**
     * Straight-line distance between the first two pointers; for example (0,0) and (3,4) give 5.
     * It is called only where a second pointer is down.
     */
    private float fingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of the first two pointer positions into point, so zoom scales about the
     * spot between the fingers; for example (100,200) and (300,400) give (200,300).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a folder under external storage, named by the
     * current time to the second, and asks the media scanner to index it. Returns true on success;
     * any exception is logged, shown as a toast and turned into false.
     */
    private boolean saveImageInCache(Bitmap finalBitmap) {
        Log.v("TAG", "saveImageInCache is called");

        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File folder = new File(root + "/" + AppConstants.folderName);
        // The folder is created on first use; mkdirs also makes any missing parents.
        if (!folder.exists())
            folder.mkdirs();
        // The name has one-second resolution, so two saves within one second get the same name and
        // the later write replaces the earlier file.
        String timeStamped = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String fname = timeStamped + ".jpeg";
        File imageFile = new File(folder, fname);
        imageFile.renameTo(imageFile);

        String uri = "file://" + root + "/" + AppConstants.folderName + "/" + fname;
        // The path is set before the write. A failed write shows a toast and returns false, so the
        // caller opens no share screen.
        savedImagePath = root + "/" + AppConstants.folderName + "/" + fname;
        Log.d("cache uri=", uri);
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The broadcast lets the gallery pick up the new file without waiting for a full scan.
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                    .fromFile(imageFile)));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Used to pick the side length of the square editing area.
     */
    private int minValue(int i, int j) {

        return Math.min(i, j);
    }

    /**
     * Dialog for composing text. The user types it, confirms with Done, then styles the preview
     * with font, size, emboss, color or a random shader. Closing the dialog renders the preview
     * frame into textBitmap and adds it as a sticker on the host screen. It writes the outer
     * activity's fields directly.
     */
    public class TextEditDialog extends Dialog implements android.view.View.OnClickListener {

        public Activity hostActivity;

        public TextEditDialog(Activity activity) {
            super(activity);
            hostActivity = activity;
        }

        /**
         * Positions 0 to 10 pick font1 to font11, the same order loadTypefaces fills the adapter
         * with; any other position leaves the typeface unchanged.
         */
        class FontSelectListener implements AdapterView.OnItemSelectedListener {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (position == 0) {
                    textPreview.setTypeface(TypefaceProvider.font1(hostActivity));
                } else if (position == 1) {
                    textPreview.setTypeface(TypefaceProvider.font2(hostActivity));
                } else if (position == 2) {
                    textPreview.setTypeface(TypefaceProvider.font3(hostActivity));
                } else if (position == 3) {
                    textPreview.setTypeface(TypefaceProvider.font4(hostActivity));
                } else if (position == 4) {
                    textPreview.setTypeface(TypefaceProvider.font5(hostActivity));
                } else if (position == 5) {
                    textPreview.setTypeface(TypefaceProvider.font6(hostActivity));
                } else if (position == 6) {
                    textPreview.setTypeface(TypefaceProvider.font7(hostActivity));
                } else if (position == 7) {
                    textPreview.setTypeface(TypefaceProvider.font8(hostActivity));
                } else if (position == 8) {
                    textPreview.setTypeface(TypefaceProvider.font9(hostActivity));
                } else if (position == 9) {
                    textPreview.setTypeface(TypefaceProvider.font10(hostActivity));
                } else if (position == 10) {
                    textPreview.setTypeface(TypefaceProvider.font11(hostActivity));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        }

        /**
         * The bar runs from 0 to 70, and each change is applied at once as the preview text size
         * in scaled pixels, so progress 0 gives size 0.
         */
        class TextSizeListener implements SeekBar.OnSeekBarChangeListener {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textSize = progress;
                textPreview.setTextSize(textSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        }

        /**
         * Normal removes the mask filter; emboss and deboss each install an EmbossMaskFilter with
         * its own light direction, ambient, specular and blur values.
         */
        class EffectModeListener implements RadioGroup.OnCheckedChangeListener {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_normal) {
                    textPreview.getPaint().setMaskFilter(null);
                } else if (checkedId == R.id.rb_emboss) {
                    textPreview.getPaint().setMaskFilter(new EmbossMaskFilter(new float[]{1, 5, 1}, 0.8f, 8, 7));
                } else if (checkedId == R.id.rb_deboss) {
                    textPreview.getPaint().setMaskFilter(new EmbossMaskFilter(new float[]{0, -1, 0.5f}, 0.8f, 13, 7));
                }
            }
        }

        class CancelClickListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }

        /**
         * Clears the mask filter and the shader before setting the color, because a shader on the
         * paint would be drawn in place of the plain color.
         */
        class ColorPickedListener implements ColorPickerClickListener {
            @Override
            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                textPreview.getPaint().setMaskFilter(null);
                textPreview.getPaint().setShader(null);
                textPreview.setTextColor(selectedColor);
                if (allColors != null) {
                    StringBuilder sb = null;
                    for (Integer color : allColors) {
                        if (color == null)
                            continue;
                        if (sb == null)
                            sb = new StringBuilder("Color List:");
                        sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                    }
                }
            }
        }

        /**
         * Colors picked live while the wheel moves are not applied; only the positive button
         * changes the color.
         */
        class ColorSelectListener implements OnColorSelectedListener {
            @Override
            public void onColorSelected(int selectedColor) {
            }
        }

        /**
         * Draws the view as it currently looks into a new ARGB bitmap of the same size. The view
         * must already be laid out, since createBitmap rejects a width or height of 0.
         */
        private Bitmap captureView(View view) {
            int width = view.getWidth(), height = view.getHeight();
            Bitmap b = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            view.draw(c);
            return b;
        }

        /**
         * Wires the dialog's views and listeners. The seek bar's max and progress are set before
         * its listener is attached, so setting 30 does not pass through textSize.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dailog);
            textInput = (EditText) findViewById(R.id.ET_text);
            editLayer = (LinearLayout) findViewById(R.id.ll_Editlayer);
            doneButton = (TextView) findViewById(R.id.ed_done);
            doneButton.setOnClickListener(this);
            textPreview = (TextView) findViewById(R.id.TV_Text);
            closeView = (ImageView) findViewById(R.id.dailog_close);
            colorPickButton = (ImageView) findViewById(R.id.colorpic);
            closeView.setOnClickListener(this);
            colorPickButton.setOnClickListener(this);
            editTextButton = (ImageView) findViewById(R.id.edittxt);
            editTextButton.setOnClickListener(this);
            applyButton = (TextView) findViewById(R.id.btn);
            effectGroup = (RadioGroup) findViewById(R.id.rg);
            textFrame = (FrameLayout) findViewById(R.id.FLText);
            settingsLayer = (LinearLayout) findViewById(R.id.setdata);

            // Fills typefaces before the adapter is built from it.
            loadTypefaces();
            fontSpinner = (Spinner) findViewById(R.id.spinnerFont);
            fontAdapter = new FontAdapter(hostActivity, typefaces, "Font");
            fontSpinner.setAdapter(fontAdapter);
            fontSpinner.setOnItemSelectedListener(new FontSelectListener());

            // Text the layout gives the preview before any input.
            initialText = textPreview.getText().toString();

            sizeBar = (SeekBar) findViewById(R.id.size);
            sizeBar.setMax(70);
            sizeBar.setProgress(30);
            sizeBar.setOnSeekBarChangeListener(new TextSizeListener());

            // Picks one of three shaders at random, each built for the preview's current size. It
            // restores the last confirmed text and puts the preview on a software layer before the
            // shader is set on its paint.
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textWidth = textPreview.getWidth();
                    textHeight = textPreview.getHeight();
                    textShaderFactory = new TextShaderFactory(hostActivity,
                            new Point(textWidth, textHeight));

                    // nextInt(3) returns 0, 1 or 2, so the else branch handles choice 2.
                    int choice = random.nextInt(3);
                    if (choice == 0) {
                        textShader = textShaderFactory.shader1();
                        textPreview.setText(savedText);
                    } else if (choice == 1) {
                        textShader = textShaderFactory.shader2();
                        textPreview.setText(savedText);
                    } else {
                        textShader = textShaderFactory.shader3();
                        textPreview.setText(savedText);
                    }

                    textPreview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textPreview.getPaint().setShader(textShader);

                }
            });

            effectGroup.setOnCheckedChangeListener(new EffectModeListener());
        }

        /**
         * Eleven typefaces, in the order the spinner positions expect.
         */
        private void loadTypefaces() {
            typefaces = new ArrayList<>();
            typefaces.add(TypefaceProvider.font1(getApplicationContext()));
            typefaces.add(TypefaceProvider.font2(getApplicationContext()));
            typefaces.add(TypefaceProvider.font3(getApplicationContext()));
            typefaces.add(TypefaceProvider.font4(getApplicationContext()));
            typefaces.add(TypefaceProvider.font5(getApplicationContext()));
            typefaces.add(TypefaceProvider.font6(getApplicationContext()));
            typefaces.add(TypefaceProvider.font7(getApplicationContext()));
            typefaces.add(TypefaceProvider.font8(getApplicationContext()));
            typefaces.add(TypefaceProvider.font9(getApplicationContext()));
            typefaces.add(TypefaceProvider.font10(getApplicationContext()));
            typefaces.add(TypefaceProvider.font11(getApplicationContext()));
        }

		/**
		 * Keeps a single sticker in edit mode: the previous one is cleared first, and a null
		 * previous is skipped.
		 */
		private void selectSticker(TextStickerView s)
	     {
	        if (selectedSticker != null) {
	        selectedSticker.setInEdit(false);
	        }
	        selectedSticker = s;
	        selectedSticker.setInEdit(true);
	     }
		
        /**
         * Opens the color wheel starting from textColor; only the ok button applies a color,
         * through ColorPickedListener.
         */
        private void showColorPicker() {
            ColorPickerDialogBuilder
                    .with(PhotoInFrames.this)
                    .initialColor(textColor)
                    .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                    .density(12)
                    .setOnColorSelectedListener(new ColorSelectListener())
                    .setPositiveButton("ok", new ColorPickedListener())
                    .setNegativeButton("cancel", new CancelClickListener())
                    .showColorEdit(true)
                    .setColorEditTextColor(getResources().getColor(R.color.colorPrimary))
                    .build().show();
        }

        /**
         * Keeps the typed text as savedText, shows it in the preview and empties the input for the
         * next edit.
         */
        private void applyText() {
            savedText = textInput.getText().toString();
            textPreview.setText(textInput.getText().toString());
            textInput.getText().clear();
        }
        
        /**
         * Makes a sticker from textBitmap, so it must run after the frame has been captured. The
         * sticker fills the container, is appended to stickerViews and becomes the selected
         * sticker.
         */
        private void addTextSticker()
        {
	     dialogTextSticker = new TextStickerView(PhotoInFrames.this);
	     dialogTextSticker.setBitmap(textBitmap);
	     // Final copy for the listener, since dialogTextSticker is reassigned by each new text
	     // sticker.
	     final TextStickerView textSticker = dialogTextSticker;
	     dialogTextSticker.setOperationListener(new TextStickerView.OperationListener() {
	         @Override
	         public void onDelete() {
	         stickerViews.remove(textSticker);
	         stickerContainer.removeView(textSticker);
	         }
	
	         // Moves edit mode to the touched sticker. selectedSticker is already set by the time
	         // any sticker exists, because each sticker is selected when it is added.
	         @Override
	         public void onEdit(TextStickerView stickerView) {
	         selectedSticker.setInEdit(false);
	         selectedSticker = stickerView;
	         selectedSticker.setInEdit(true);
	         }
	
	         // Moves the sticker to the end of stickerViews; for example [A, B, C] with A on top
	         // gives [B, C, A]. A sticker that is already last is left alone. Only the list is
	         // reordered here.
	         @Override
	         public void onTop(TextStickerView stickerView) {
	         int index = stickerViews.indexOf(stickerView);
	         if (index != stickerViews.size() - 1) {
	             TextStickerView sticker = stickerViews.remove(index);
	             stickerViews.add(stickerViews.size(), sticker);
	         }
	         }
	     });
	     stickerContainer.addView(dialogTextSticker, new FrameLayout.LayoutParams(
	             FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	     stickerViews.add(dialogTextSticker);
	     selectSticker(dialogTextSticker);
        }

        /**
         * Done requires non-empty input; it hides the keyboard, swaps the edit layer for the
         * settings layer and applies the text. The edit button swaps the layers back.
         */
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.ed_done:
                    if (textInput.getText().toString().isEmpty()) {
                        textInput.setError("Please Enter Text");
                    } else {
                        InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(doneButton.getWindowToken(), 0);
                        editLayer.setVisibility(View.GONE);
                        closeView.setVisibility(View.VISIBLE);
                        settingsLayer.setVisibility(View.VISIBLE);
                        applyText();
                    }
                    break;

                case R.id.edittxt:
                    editLayer.setVisibility(View.VISIBLE);
                    closeView.setVisibility(View.GONE);
                    settingsLayer.setVisibility(View.GONE);
                    break;

                // The frame is captured while the dialog is still showing, then turned into a
                // sticker, and only then is the dialog dismissed.
                case R.id.dailog_close:
                	textBitmap = captureView(textFrame);
                    addTextSticker();
                	dismiss();
                    break;

                // Picking a color needs text in the preview; otherwise a toast asks for it.
                case R.id.colorpic:
                    if (textPreview.getText().toString().isEmpty()) {
                        Toast.makeText(hostActivity, "Text Is Not Found, Please Insert Text First.", Toast.LENGTH_LONG).show();
                    } else {
                        showColorPicker();
                    }
                    break;
            }

        }
    }

    /**
     * Redraws the middle layout, with its frame, photo and stickers, into a new bitmap. The bitmap
     * replaces the first non-null of the Flower, Birthday, GoodMorning, Love and local photo
     * bitmaps. If all of them are null, nothing is drawn. The layout must have a non-zero size.
     */
    private void captureLayoutBitmap() {
        if (FlowerActivity.selectedBitmap != null) {
            FlowerActivity.selectedBitmap = Bitmap.createBitmap(
                    midLayout.getWidth(), midLayout.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(FlowerActivity.selectedBitmap);
            midLayout.draw(c);
        } else if (BirthdayActivity.selectedBitmap != null) {
            BirthdayActivity.selectedBitmap = Bitmap.createBitmap(
                    midLayout.getWidth(), midLayout.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(BirthdayActivity.selectedBitmap);
            midLayout.draw(c);
        } else if (GoodMorningActivity.selectedBitmap != null) {
            GoodMorningActivity.selectedBitmap = Bitmap.createBitmap(
                    midLayout.getWidth(), midLayout.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(GoodMorningActivity.selectedBitmap);
            midLayout.draw(c);
        } else if (LoveActivity.selectedBitmap != null) {
            LoveActivity.selectedBitmap = Bitmap.createBitmap(
                    midLayout.getWidth(), midLayout.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(LoveActivity.selectedBitmap);
            midLayout.draw(c);
        } else if (photoBitmap != null) {
            photoBitmap = Bitmap.createBitmap(
                    midLayout.getWidth(), midLayout.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(photoBitmap);
            midLayout.draw(c);
        }
    }

    /**
     * Rebuilds the id list and the adapter each time the stickers button is touched.
     */
    private void showStickers() {
    	loadStickerIds();
        stickerAdapter = new StickerAdapter(this,stickerIds);
        stickerList.setAdapter(stickerAdapter);
        stickerList.setOnItemClickListener(new StickerClickListener());
	}
	
    /**
     * Adds a new image sticker from the tapped thumbnail; position indexes stickerIds, the same
     * list the adapter shows.
     */
    class StickerClickListener implements AdapterView.OnItemClickListener {
	    private void selectSticker(TextStickerView s)
	     {
	        if (selectedSticker != null) {
	        selectedSticker.setInEdit(false);
	        }
	        selectedSticker = s;
	        selectedSticker.setInEdit(true);
	     }
	     @Override
	     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	     final TextStickerView sticker = new TextStickerView(PhotoInFrames.this);
	     // Kept in a field as the last picked resource.
	     selectedStickerRes = stickerIds.get(position);
	     sticker.setImageResource(selectedStickerRes);
	     // Delete, edit and onTop behave as they do for text stickers: remove from the list and
	     // container, move edit mode, or move the sticker to the end of the list.
	     sticker.setOperationListener(new TextStickerView.OperationListener() {
	         @Override
	         public void onDelete() {
	         stickerViews.remove(sticker);
	         stickerContainer.removeView(sticker);
	         }

	         @Override
	         public void onEdit(TextStickerView stickerView) {
	         selectedSticker.setInEdit(false);
	         selectedSticker = stickerView;
	         selectedSticker.setInEdit(true);
	         }

	         @Override
	         public void onTop(TextStickerView stickerView) {
	         int index = stickerViews.indexOf(stickerView);
	         if (index != stickerViews.size() - 1) {
	             TextStickerView sticker = stickerViews.remove(index);
	             stickerViews.add(stickerViews.size(), sticker);
	         	}
	     	 }
	     });
	     // Every sticker covers the whole container.
	     stickerContainer.addView(sticker,new FrameLayout.LayoutParams(
	             FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	     stickerViews.add(sticker);
	     selectSticker(sticker);
     	}
	}

    /**
     * Fixed list of sticker drawables; its order is the adapter's position order.
     */
    private void loadStickerIds() {
		stickerIds = new ArrayList<>();
		stickerIds.add(R.drawable.sticker_1);
		stickerIds.add(R.drawable.sticker_2);
		stickerIds.add(R.drawable.sticker_3);
		stickerIds.add(R.drawable.sticker_4);
		stickerIds.add(R.drawable.sticker_5);
		stickerIds.add(R.drawable.sticker_6);
		stickerIds.add(R.drawable.sticker_7);
		stickerIds.add(R.drawable.sticker_8);
		stickerIds.add(R.drawable.sticker_9);
		stickerIds.add(R.drawable.sticker_10);
		stickerIds.add(R.drawable.sticker_11);
		stickerIds.add(R.drawable.sticker_12);
		stickerIds.add(R.drawable.sticker_13);
		stickerIds.add(R.drawable.sticker_14);
		stickerIds.add(R.drawable.sticker_15);
		stickerIds.add(R.drawable.sticker_16);
		stickerIds.add(R.drawable.sticker_17);
		stickerIds.add(R.drawable.sticker_18);
		stickerIds.add(R.drawable.sticker_19);
		stickerIds.add(R.drawable.sticker_20);
		stickerIds.add(R.drawable.sticker_21);
		stickerIds.add(R.drawable.sticker_23);
		stickerIds.add(R.drawable.sticker_24);
		stickerIds.add(R.drawable.sticker_25);
		stickerIds.add(R.drawable.sticker_26);
		stickerIds.add(R.drawable.sticker_27);
		stickerIds.add(R.drawable.sticker_28);
		stickerIds.add(R.drawable.sticker_29);
		stickerIds.add(R.drawable.sticker_30);
	}
	
    /**
     * Hides the sticker strip and clears edit mode on every sticker, redrawing the layout into the
     * stored bitmap after each one. With no stickers, no capture happens here.
     */
    public void hideStickerPanel() {
        stickerList.setVisibility(View.GONE);

        for (TextStickerView tv : stickerViews) {
            tv.setInEdit(false);
            captureLayoutBitmap();
        }
    }
    
    /**
     * Handles the gallery pick: the chosen image is loaded through MediaStore into photoBitmap and
     * shown on the photo view. A load failure is only logged and leaves the previous photo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == pickRequestCode) {
            // A cancelled pick or one with no data leaves the current photo unchanged.
            if (resultCode == RESULT_OK) {
                if (data == null || data.getData() == null) {
                    return;
                }
                Uri selectedImage = data.getData();

                try {
                    photoBitmap = MediaStore.Images.Media.getBitmap(
                            getContentResolver(), selectedImage);
                    photoImage.setVisibility(View.VISIBLE);
                    photoImage.setImageBitmap(photoBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Clears the four source screens' selected bitmaps and frame ids before finishing; onCreate
     * and the save path read these fields.
     */
    @Override
    public void onBackPressed() {
        FlowerActivity.selectedBitmap = null;
        FlowerActivity.frameResId = 0;
        BirthdayActivity.selectedBitmap = null;
        BirthdayActivity.frameResId = 0;
        LoveActivity.selectedBitmap = null;
        LoveActivity.frameResId = 0;
        GoodMorningActivity.selectedBitmap = null;
        GoodMorningActivity.frameResId = 0;
        finish();
    }

    /**
     * Lays out the editor and attaches touch listeners. It shows the frame and photo from the
     * first source screen whose fields are set, and sizes the editing area once layout is known.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        setContentView(R.layout.activity_photo_in_frames);
        photoImage = (ImageView) findViewById(R.id.imageView);
        photoImage.setOnTouchListener(this);
        frameImage = (ImageView) findViewById(R.id.photo);
        midLayout = (RelativeLayout) findViewById(R.id.midRelative);
        mainCard = (CardView) findViewById(R.id.main);
        saveButton = (ImageView) findViewById(R.id.save);
        saveButton.setOnTouchListener(this);
        addImageButton = (AppCompatImageView) findViewById(R.id.add_image);
        addImageButton.setOnTouchListener(this);
        textButton = (AppCompatImageView) findViewById(R.id.text);
        textButton.setOnTouchListener(this);
        stickersButton = (AppCompatImageView) findViewById(R.id.stickers);
        stickersButton.setOnTouchListener(this);
        stickerList = (HorizontalListView) findViewById(R.id.Sticker);
        stickerList.setVisibility(View.GONE);
        stickerContainer = (FrameLayout) findViewById(R.id.FrameLayout);
        backButton= (ImageView) findViewById(R.id.Back);
        // Does the same clearing as onBackPressed.
        backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FlowerActivity.selectedBitmap = null;
		        FlowerActivity.frameResId = 0;
		        BirthdayActivity.selectedBitmap = null;
		        BirthdayActivity.frameResId = 0;
		        LoveActivity.selectedBitmap = null;
		        LoveActivity.frameResId = 0;
		        GoodMorningActivity.selectedBitmap = null;
		        GoodMorningActivity.frameResId = 0;
		        finish();
			}
		});
        // Flower needs both a bitmap and a frame id; Birthday, Love and GoodMorning are taken when
        // either one is set. They are checked in that order, and the first match wins.
        if (FlowerActivity.selectedBitmap != null && FlowerActivity.frameResId != 0) {
            frameImage.setVisibility(View.VISIBLE);
            photoImage.setVisibility(View.VISIBLE);
            frameImage.setImageResource(FlowerActivity.frameResId);
            photoImage.setImageBitmap(FlowerActivity.selectedBitmap);
        } else if (BirthdayActivity.selectedBitmap != null
                || BirthdayActivity.frameResId != 0) {
            frameImage.setVisibility(View.VISIBLE);
            photoImage.setVisibility(View.VISIBLE);
            frameImage.setImageResource(BirthdayActivity.frameResId);
            photoImage.setImageBitmap(BirthdayActivity.selectedBitmap);
        } else if (LoveActivity.selectedBitmap != null || LoveActivity.frameResId != 0) {
            frameImage.setVisibility(View.VISIBLE);
            photoImage.setVisibility(View.VISIBLE);
            frameImage.setImageResource(LoveActivity.frameResId);
            photoImage.setImageBitmap(LoveActivity.selectedBitmap);
        } else if (GoodMorningActivity.selectedBitmap != null
                || GoodMorningActivity.frameResId != 0) {
            frameImage.setVisibility(View.VISIBLE);
            photoImage.setVisibility(View.VISIBLE);
            frameImage.setImageResource(GoodMorningActivity.frameResId);
            photoImage.setImageBitmap(GoodMorningActivity.selectedBitmap);
        }
        // Runs once after the first layout, because the listener removes itself. The middle layout
        // then becomes a centred square whose side is the smaller of the screen width and the
        // height left after the card. Example: 1080 by 1920 pixels with a 300-pixel card gives
        // min(1080, 1620) = 1080.
        midLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        midLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        displayMetrics = getResources().getDisplayMetrics();
                        int side = minValue(displayMetrics.widthPixels,
                                displayMetrics.heightPixels - mainCard.getMeasuredHeight());
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                side, side);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        midLayout.setLayoutParams(params);
                    }

                });

    }
    /**
     * Dispatches by view id. Toolbar buttons act whenever a touch event reaches them, with no
     * check of the action type, and return false. The photo returns true so it receives the rest
     * of each gesture.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {
            // Captures first, then clears edit mode and recaptures. It then saves whichever bitmap
            // is set, checked in the same order captureLayoutBitmap uses, and opens the share
            // screen only when the save succeeded.
            case R.id.save:
                captureLayoutBitmap();
                hideStickerPanel();
            	if (FlowerActivity.selectedBitmap != null) {
	                if (saveImageInCache(FlowerActivity.selectedBitmap)) {
	                    Intent i = new Intent(PhotoInFrames.this, ShareActivity.class);
	                    startActivity(i);
	                }
            	} else if (BirthdayActivity.selectedBitmap != null) {
                    if (saveImageInCache(BirthdayActivity.selectedBitmap)) {
	                    Intent i = new Intent(PhotoInFrames.this, ShareActivity.class);
	                    startActivity(i);
                    }
                } else if (GoodMorningActivity.selectedBitmap != null) {
                    if (saveImageInCache(GoodMorningActivity.selectedBitmap)) {
	                    Intent i = new Intent(PhotoInFrames.this, ShareActivity.class);
	                    startActivity(i);
                    }
                } else if (LoveActivity.selectedBitmap != null) {
                    if (saveImageInCache(LoveActivity.selectedBitmap)) {
	                    Intent i = new Intent(PhotoInFrames.this, ShareActivity.class);
	                    startActivity(i);
                    }
                } else if (photoBitmap != null) {
                    if (saveImageInCache(photoBitmap)) {
	                    Intent i = new Intent(PhotoInFrames.this, ShareActivity.class);
	                    startActivity(i);
                    }
                } 
                break;
            // Hides the sticker strip and opens a chooser for any image type; the result comes
            // back in onActivityResult.
            case R.id.add_image:
                 stickerList.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickRequestCode);
            break;
            // Opens the text dialog with a transparent window background; touching outside the
            // dialog cancels it.
            case R.id.text:
            	stickerList.setVisibility(View.GONE);
                textDialog = new TextEditDialog(this);
                textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                textDialog.setCanceledOnTouchOutside(true);
                textDialog.show();
            break;
            case R.id.stickers:
                stickerList.setVisibility(View.VISIBLE);
            	showStickers();
            break;
	            // Handles drag and pinch on the photo. The view is switched to matrix scaling so
	            // that imageMatrix controls its placement.
	            case R.id.imageView:
            photoImage = (ImageView) v;
            photoImage.setScaleType(ImageView.ScaleType.MATRIX);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // A second finger starts zoom only if the fingers are more than 5 pixels apart,
                // which also keeps the later division away from zero.
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDistance = fingerSpacing(event);
                    Log.d(TAG, "oldDist=" + oldDistance);
                    if (oldDistance > 5f) {
                        savedMatrix.set(imageMatrix);
                        midPoint(zoomMidpoint, event);
                        touchMode = 2;
                        Log.d(TAG, "mode=ZOOM");
                    }
                    break;

                // First finger: snapshot the matrix and remember where the drag began.
                case MotionEvent.ACTION_DOWN:
                    savedMatrix.set(imageMatrix);
                    dragStart.set(event.getX(), event.getY());
                    Log.d(TAG, "mode=DRAG");
                    touchMode = 1;
                    break;
                // Lifting any finger ends the gesture mode, so a pinch does not turn into a drag
                // when one finger stays down.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = 0;
                    Log.d(TAG, "mode=NONE");
                    break;
                // Drag translates the snapshot by the distance moved. Zoom scales the snapshot
                // about the midpoint by current spacing over starting spacing; for example 100 to
                // 150 pixels gives 1.5. Spacings of 5 pixels or less are ignored.
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 1) {
                        imageMatrix.set(savedMatrix);
                        imageMatrix.postTranslate(event.getX()
                                - dragStart.x, event.getY() - dragStart.y);
                    } else if (touchMode == 2) {
                        float newDist = fingerSpacing(event);
                        Log.d(TAG, "newDist=" + newDist);
                        if (newDist > 5f) {
                            imageMatrix.set(savedMatrix);
                            float scale = newDist / oldDistance;
                            imageMatrix.postScale(scale, scale, zoomMidpoint.x,
                                    zoomMidpoint.y);
                        }
                    }
                    break;
            }

            photoImage.setImageMatrix(imageMatrix);
            return true;
        }
        return false;
    }


}
