/*
 * Runs the photo editor. The photo is read from SharedData and shown under a frame overlay, and
 * stickers and text are added as StickerView items on a layer above it. onClick opens one tool
 * panel at a time (frame, sticker, text, brightness or effect) and deselects the active item
 * first. Each panel's handler then swaps the frame, adds an item, recolours the photo or redraws a
 * text item. Text is drawn by one shared TextView into a bitmap, and a TextTag on the item keeps
 * its text, font index, colour index and opacity so later edits can draw it again. Saving draws
 * the main layout into a bitmap, writes it as a JPEG and, when the write succeeds, opens
 * ShareActivity.
 */
package vintage.collection.coffeemugphotoframe.Coffee_MugFrame.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import vintage.collection.coffeemugphotoframe.R;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.Utilities.HorizontalListView;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.Utilities.SharedData;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.adapter.ColorAdapter;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.adapter.FilterAdapter;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.adapter.FontAdapter;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.adapter.SelectableFrameAdapter;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.adapter.StickerAdapter;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.listener.ImageTouchListener;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.model.EffectItem;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.model.FrameItem;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.model.TextTag;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.view.OnDeselectListener;
import vintage.collection.coffeemugphotoframe.Coffee_MugFrame.view.StickerView;

/**
 * Acts as the click listener for the toolbar, save, reset and text-option buttons; the list, seek
 * bar and dialog handlers are anonymous classes set up in initViews.
 */
public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView resetButton;
    private ImageView saveButton;
    /**
     * Brightness is applied as a colour filter on this view rather than on its bitmap, so reset
     * can drop it with clearColorFilter.
     */
    private ImageView photoView;
    /**
     * Its drawing becomes the saved image, and any touch on it takes edit mode off the active
     * item.
     */
    private FrameLayout mainLayout;

    //  Frame
    private ImageView frameButton;
    private FrameLayout listPanelLayout;
    private ImageView frameImageView;
    private HorizontalListView frameList;
    private ArrayList<FrameItem> frameItems;
    /**
     * Frame drawable from the launching intent; reset goes back to this one, not to the one picked
     * in the list.
     */
    private int frameResId;
    private SelectableFrameAdapter frameAdapter;

    //  Sticker
    private FrameLayout stickerLayout;
    /**
     * Stickers and text items in the order they were added. onBringToFront moves an item to the
     * end, and delete and reset remove entries here as well as from stickerLayout.
     */
    private ArrayList<View> stickerViews;
    /**
     * Takes edit mode off the active item but keeps the reference, so font, colour and opacity
     * edits still reach that item after a deselect.
     */
    private OnDeselectListener operationListener = new OnDeselectListener() {
        @Override
        public void onDeselect() {
            if (activeItem != null) {
                activeItem.setInEdit(false);
            }
        }
    };
    /**
     * Null until the first item is added; after that it stays set, including after reset removes
     * the views.
     */
    private StickerView activeItem;
    private ImageView stickerButton;
    private HorizontalListView stickerList;
    /**
     * Drawable ids indexed by sticker list position.
     */
    private ArrayList<Integer> stickerResIds;
    private StickerAdapter stickerAdapter;

    //  Text
    private ImageView textButton;
    private LinearLayout addTextLayout, textLayout;
    private ImageView addTextButton, addFontButton, addColorButton, addOpacityButton;
    private TextView textView;
    private HorizontalListView fontList, colorList;
    private SeekBar opacitySeekBar;
    private InputMethodManager inputMethodManager;
    private LinearLayout textOptionsLayout;
    /**
     * The text item most recently created by the enter-text dialog.
     */
    private StickerView newTextItem;
    private ColorAdapter colorAdapter;
    private FontAdapter fontAdapter;
    /**
     * Palette from buildColorPalette; the colour index in a TextTag points into this list.
     */
    private ArrayList<Integer> colorValues;

    /**
     * Scratch copies of the active item's TextTag fields, refilled by each text handler before it
     * redraws.
     */
    String currentText;
    Typeface currentTypeface;
    int textStyle, fontIndex, colorIndex, textOpacity;
    ArrayList<EffectItem> effectItems;

    //  Brightness
    private ImageView brightnessButton;
    private SeekBar brightnessSeekBar;

    //  Effects
    private ImageView effectButton;
    private HorizontalListView effectList;
    private FilterAdapter effectAdapter;

    /**
     * The colour handler writes both fields and the font handler writes capturedBitmap; the
     * opacity handler and the dialog use locals with the same names.
     */
    Bitmap capturedBitmap;
    ImageView tempImageView;
    public static String savedImagePath;
    /**
     * captureBitmap and captureCanvas hold the result of the latest captureView call and are
     * replaced on each call.
     */
    public static Bitmap savedBitmap, captureBitmap;
    public static Canvas captureCanvas;
    /**
     * A 4 by 5 matrix in Android ColorMatrix order, starting as identity. Entries 4, 9 and 14 are
     * the red, green and blue offsets that applyBrightness rewrites, and their values stay in this
     * array between calls.
     */
    float[] colorMatrix = {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0};

    /**
     * Replaced by whatever is entered in the dialog; the value becomes the text of the new item's
     * tag.
     */
    private String defaultText = "Hello!";

    /**
     * Builds an opaque colour from a hue in degrees and a saturation and value in the range 0 to
     * 1.
     */
    public static int toHsvColor(float hue, float saturation, float value) {
        return Color.HSVToColor(255, new float[]{hue, saturation, value});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, and initViews needs the
        // inflated layout for every findViewById.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_editing);
        initViews();
    }

    private void initViews() {
        // Falls back to the first frame drawable when the intent carries no frameId.
        frameResId = getIntent().getIntExtra("frameId", R.drawable.frame1);
        stickerViews = new ArrayList<>();

        resetButton = (ImageView) findViewById(R.id.iv_reset);
        resetButton.setOnClickListener(this);
        saveButton = (ImageView) findViewById(R.id.iv_save);
        saveButton.setOnClickListener(this);

        //  Load photo
        photoView = (ImageView) findViewById(R.id.gallery_img);
        // Reads the shared static photo; reset loads it again from the same field.
        photoView.setImageBitmap(SharedData.selectedImage);
        photoView.setOnTouchListener(new ImageTouchListener());

        //  Load frame
        frameImageView = (ImageView) findViewById(R.id.frame_img);
        frameImageView.setImageResource(frameResId);

        mainLayout = (FrameLayout) findViewById(R.id.fl_main);
        // Returning false leaves the touch unconsumed, so the deselect is a side effect and normal
        // touch handling still runs.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                operationListener.onDeselect();
                return false;
            }
        });

        stickerLayout = (FrameLayout) findViewById(R.id.fl_sticker);
        listPanelLayout = (FrameLayout) findViewById(R.id.fl_list_panel);


        frameList = (HorizontalListView) findViewById(R.id.hlv_frame);

        loadFrameList();

        frameAdapter = new SelectableFrameAdapter(this, frameItems);
        frameList.setAdapter(frameAdapter);

        // Highlights the position stored in SharedData, while frameImageView above shows the
        // intent's frameId; the two come from separate sources.
        frameAdapter.selectPosition(SharedData.selectedFramePosition);
        frameAdapter.notifyDataSetChanged();

        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Moves the highlight and swaps the overlay drawable; frameResId keeps the
                // intent's frame for reset.
                frameAdapter.selectPosition(i);
                frameAdapter.notifyDataSetChanged();
                frameImageView.setImageResource(frameItems.get(i).getFrameResId());
            }
        });
        frameList.setVisibility(View.VISIBLE);

        //  Configure sticker list
        stickerList = (HorizontalListView) findViewById(R.id.hlv_sticker);

        loadStickerList();

        stickerAdapter = new StickerAdapter(this, stickerResIds);
        stickerList.setAdapter(stickerAdapter);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap adds a new item decoded from the tapped drawable, and its listener
                // captures that same item for deletion.
                final StickerView sticker = new StickerView(ImageEditingActivity.this);
                sticker.setBitmap(BitmapFactory.decodeResource(getResources(), stickerResIds.get(position)));
                sticker.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDelete() {
                        // Removes the item from both the tracking list and the layer, which keeps
                        // the two in step.
                        stickerViews.remove(sticker);
                        stickerLayout.removeView(sticker);
                    }

                    @Override
                    public void onSelect(StickerView stickerView) {
                        // Moves edit mode from the current active item to the tapped one.
                        activeItem.setInEdit(false);
                        activeItem = stickerView;
                        activeItem.setInEdit(true);
                    }

                    @Override
                    public void onBringToFront(StickerView stickerView) {
                        // Moves the item to the end of stickerViews, so [A, B, C] with B brought
                        // forward becomes [A, C, B]. Only the list is reordered here, not the
                        // children of stickerLayout.
                        int currentIndex = stickerViews.indexOf(stickerView);
                        if (currentIndex == stickerViews.size() - 1) {
                            return;
                        }
                        StickerView lastSticker = (StickerView) stickerViews.remove(currentIndex);
                        stickerViews.add(stickerViews.size(), lastSticker);
                    }
                });
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                sticker.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                // addView installs lp, so the item is laid out to fill stickerLayout rather than
                // at the 200 by 200 size set on the line before.
                stickerLayout.addView(sticker, lp);
                stickerViews.add(sticker);
                // The new item becomes active, which takes edit mode off the previous one.
                setActiveItem(sticker);
            }
        });

        //  Text
        textView = (TextView) findViewById(R.id.txt);
        addTextLayout = (LinearLayout) findViewById(R.id.ll_addText);
        textLayout = (LinearLayout) findViewById(R.id.ll_text);
        addTextButton = (ImageView) findViewById(R.id.addText);
        addTextButton.setOnClickListener(this);
        addFontButton = (ImageView) findViewById(R.id.addFont);
        addFontButton.setOnClickListener(this);
        addColorButton = (ImageView) findViewById(R.id.addColor);
        addColorButton.setOnClickListener(this);
        addOpacityButton = (ImageView) findViewById(R.id.addOpacity);
        addOpacityButton.setOnClickListener(this);

        fontList = (HorizontalListView) findViewById(R.id.hlv_addFont);
        // fontPaths has to be filled before the adapter receives it; it stays null if the asset
        // listing fails.
        loadFontList();
        fontAdapter = new FontAdapter(this, fontPaths);
        fontList.setAdapter(fontAdapter);
        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only a text item, whose tag is a TextTag, takes a font; the tag is the only
                // record of its text, font, colour and opacity.
                if (activeItem == null || !(activeItem.getTag() instanceof TextTag)) {
                    return;
                }
                // Resets the shared TextView before it is set up again from the tag, since the
                // last render left its own font and colour on it.
                textView.setTypeface(null, Typeface.NORMAL);
                textView.setTextColor(getResources().getColor(R.color.white));

                // The tag's values are read first so that only the font changes; colour and
                // opacity carry over from it.
                TextTag textTag = (TextTag) activeItem.getTag();
                currentText = textTag.getText();
                currentTypeface = textTag.getTypeface();
                textStyle = textTag.getTextStyle();
                fontIndex = textTag.getFontIndex();
                colorIndex = textTag.getColorIndex();
                textOpacity = textTag.getOpacity();


                textView.setText(currentText);
                // The tapped font i replaces the tag's font index for this render.
                textView.setTypeface(Typeface.createFromAsset(getAssets(), fontPaths[i]));
                textView.setTextColor(colorValues.get(colorIndex));
                ImageView tempImageView = new ImageView(getApplicationContext());

                //  Render the text into a bitmap
                textView.buildDrawingCache();
                tempImageView.setImageBitmap(textView.getDrawingCache());
                capturedBitmap = captureView(tempImageView);
                capturedBitmap = trimTransparentBorder(capturedBitmap);
                capturedBitmap = Bitmap.createScaledBitmap(capturedBitmap, 4 * capturedBitmap.getWidth(), 4 * capturedBitmap.getHeight(), false);
                // Turning the cache off drops it, so the next render builds a new one from the
                // TextView's current text, font and colour.
                textView.setDrawingCacheEnabled(false);
                capturedBitmap = applyOpacity(capturedBitmap, textOpacity);
                // The new tag records font i and keeps the old text, colour index and opacity.
                TextTag newTag = new TextTag(currentText, i, colorIndex, textOpacity);
                activeItem.setTag(newTag);
                // replaceBitmap swaps the item's image, and setActiveItem then turns edit mode
                // back on even if a deselect had turned it off.
                activeItem.replaceBitmap(capturedBitmap);
                setActiveItem(activeItem);
            }
        });

        colorList = (HorizontalListView) findViewById(R.id.hlv_addColor);
        colorValues = buildColorPalette();
        colorAdapter = new ColorAdapter(this, colorValues);
        colorList.setAdapter(colorAdapter);
        colorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Follows the same steps as the font handler, but the tapped palette index i
                // replaces the colour while font and opacity come from the tag.
                if (activeItem == null || !(activeItem.getTag() instanceof TextTag)) {
                    return;
                }
                textView.setTypeface(null, Typeface.NORMAL);
                textView.setTextColor(getResources().getColor(R.color.white));

                TextTag textTag = (TextTag) activeItem.getTag();
                currentText = textTag.getText();
                currentTypeface = textTag.getTypeface();
                textStyle = textTag.getTextStyle();
                fontIndex = textTag.getFontIndex();
                colorIndex = textTag.getColorIndex();
                textOpacity = textTag.getOpacity();


                textView.setText(currentText);
                // The font is rebuilt from the tag's index on each call because the TextView was
                // just reset.
                textView.setTypeface(Typeface.createFromAsset(getAssets(), fontPaths[fontIndex]));
                textView.setTextColor(colorValues.get(i));
                tempImageView = new ImageView(getApplicationContext());

                //  Render the text into a bitmap
                textView.buildDrawingCache();
                tempImageView.setImageBitmap(textView.getDrawingCache());
                capturedBitmap = captureView(tempImageView);
                capturedBitmap = trimTransparentBorder(capturedBitmap);
                capturedBitmap = Bitmap.createScaledBitmap(capturedBitmap, 4 * capturedBitmap.getWidth(), 4 * capturedBitmap.getHeight(), false);
                textView.setDrawingCacheEnabled(false);
                capturedBitmap = applyOpacity(capturedBitmap, textOpacity);
                // Stores colour i with the tag's font index and opacity.
                TextTag newTag = new TextTag(currentText, fontIndex, i, textOpacity);
                activeItem.setTag(newTag);
                activeItem.replaceBitmap(capturedBitmap);
                setActiveItem(activeItem);
            }
        });

        //  Configure opacity seekBar
        opacitySeekBar = (SeekBar) findViewById(R.id.seek_textOpacity);
        // Set before the listener is attached, so it draws nothing again; 255 is fully opaque.
        opacitySeekBar.setProgress(255);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Runs on every progress change, so dragging the bar redraws the active text item
                // at each step.
                if (activeItem == null || !(activeItem.getTag() instanceof TextTag)) {
                    return;
                }
                textView.setTypeface(null, Typeface.NORMAL);
                textView.setTextColor(getResources().getColor(R.color.white));

                TextTag textTag = (TextTag) activeItem.getTag();
                currentText = textTag.getText();
                currentTypeface = textTag.getTypeface();
                textStyle = textTag.getTextStyle();
                fontIndex = textTag.getFontIndex();
                colorIndex = textTag.getColorIndex();
                textOpacity = textTag.getOpacity();


                textView.setText(currentText);
                textView.setTypeface(Typeface.createFromAsset(getAssets(), fontPaths[fontIndex]));
                textView.setTextColor(colorValues.get(colorIndex));
                ImageView tempImageView = new ImageView(getApplicationContext());

                //  Render the text into a bitmap
                textView.buildDrawingCache();
                tempImageView.setImageBitmap(textView.getDrawingCache());
                // Unlike the other handlers, opacity comes from the bar's position rather than the
                // tag. The bar is shared and is not moved to match an item when that item is
                // selected.
                Bitmap capturedBitmap = captureView(tempImageView);
                capturedBitmap = trimTransparentBorder(capturedBitmap);
                capturedBitmap = Bitmap.createScaledBitmap(capturedBitmap, 4 * capturedBitmap.getWidth(), 4 * capturedBitmap.getHeight(), false);
                textView.setDrawingCacheEnabled(false);
                // Alpha is scaled by progress/255, so progress 64 leaves about a quarter of each
                // pixel's alpha.
                capturedBitmap = applyOpacity(capturedBitmap, opacitySeekBar.getProgress());
                TextTag newTag = new TextTag(currentText, fontIndex, colorIndex, opacitySeekBar.getProgress());
                activeItem.setTag(newTag);
                activeItem.replaceBitmap(capturedBitmap);
                setActiveItem(activeItem);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Shown together with the font list, the colour list or the opacity bar; textLayout is
        // shown while none of them is open.
        textOptionsLayout = (LinearLayout) findViewById(R.id.llText);
        ImageView cancel = (ImageView) findViewById(R.id.cancel);
        // Closes whichever of the three option panels is open and brings back textLayout; with
        // none open it does nothing. Edits already made stay in place.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fontList.getVisibility() == View.VISIBLE) {
                    fontList.setVisibility(View.GONE);
                    textOptionsLayout.setVisibility(View.GONE);
                } else if (colorList.getVisibility() == View.VISIBLE) {
                    colorList.setVisibility(View.GONE);
                    textOptionsLayout.setVisibility(View.GONE);
                } else if(opacitySeekBar.getVisibility() == View.VISIBLE){
                    textOptionsLayout.setVisibility(View.GONE);
                    opacitySeekBar.setVisibility(View.GONE);
                }
                else
                    return;

                textLayout.setVisibility(View.VISIBLE);
            }
        });

        ImageView done = (ImageView) findViewById(R.id.done);
        // Behaves exactly as cancel, because picks were already applied as they were made; both
        // just close the open panel.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fontList.getVisibility() == View.VISIBLE) {
                    fontList.setVisibility(View.GONE);
                    textOptionsLayout.setVisibility(View.GONE);
                } else if (colorList.getVisibility() == View.VISIBLE) {
                    colorList.setVisibility(View.GONE);
                    textOptionsLayout.setVisibility(View.GONE);
                } else if(opacitySeekBar.getVisibility() == View.VISIBLE){
                    textOptionsLayout.setVisibility(View.GONE);
                    opacitySeekBar.setVisibility(View.GONE);
                }
                else
                    return;

                textLayout.setVisibility(View.VISIBLE);
            }
        });

        //  Toolbar buttons and brightness
        frameButton = (ImageView) findViewById(R.id.frame);
        frameButton.setOnClickListener(this);
        stickerButton = (ImageView) findViewById(R.id.sticker);
        stickerButton.setOnClickListener(this);
        textButton = (ImageView) findViewById(R.id.text);
        textButton.setOnClickListener(this);
        brightnessButton = (ImageView) findViewById(R.id.brightness);
        brightnessButton.setOnClickListener(this);
        brightnessSeekBar = (SeekBar) findViewById(R.id.seek_bright);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The offset is (i + 50) - 255 = i - 205, so progress 205 leaves the photo
                // unchanged and progress 0 lowers each channel by 205.
                applyBrightness(photoView, i + 50);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //  Effects
        effectButton = (ImageView) findViewById(R.id.effect);
        effectButton.setOnClickListener(this);
        effectList = (HorizontalListView) findViewById(R.id.hori_effect);
        // Must run after effectList is found, since it attaches the adapter and click handler to
        // it.
        initEffectList();
    }

    /**
     * Public static; once loaded, each entry is a full asset path that Typeface.createFromAsset
     * can take, and its position is the font index stored in a TextTag.
     */
    public static String[] fontPaths;

    /**
     * Lists the assets fonts folder and puts fonts/ in front of each name. If the listing throws,
     * the error is only printed and fontPaths keeps its previous value, which is null on first
     * load; an empty folder leaves an empty array.
     */
    private void loadFontList() {
        try {
            fontPaths = getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fontPaths != null) {

            for (int i = 0; i < fontPaths.length; i++) {
                fontPaths[i] = "fonts/" + fontPaths[i];
            }
        }
    }

    /**
     * List position is the index the sticker click handler reads, so the order of these adds
     * decides which drawable each thumbnail places.
     */
    private void loadStickerList() {
        stickerResIds = new ArrayList<>();
        stickerResIds.add(R.drawable.st1);
        stickerResIds.add(R.drawable.st2);
        stickerResIds.add(R.drawable.st3);
        stickerResIds.add(R.drawable.st4);
        stickerResIds.add(R.drawable.st5);
        stickerResIds.add(R.drawable.st6);
        stickerResIds.add(R.drawable.st7);
        stickerResIds.add(R.drawable.st8);
        stickerResIds.add(R.drawable.st9);
        stickerResIds.add(R.drawable.st10);
        stickerResIds.add(R.drawable.st11);
        stickerResIds.add(R.drawable.st12);
        stickerResIds.add(R.drawable.st13);
        stickerResIds.add(R.drawable.st14);
        stickerResIds.add(R.drawable.st15);
        stickerResIds.add(R.drawable.st16);
        stickerResIds.add(R.drawable.st17);
        stickerResIds.add(R.drawable.st18);
        stickerResIds.add(R.drawable.st19);
        stickerResIds.add(R.drawable.st20);
    }

    /**
     * Eighteen frames, each built from two drawables; the list click shows getFrameResId as the
     * overlay. SharedData.selectedFramePosition is used as a position in this list.
     */
    private void loadFrameList() {
        frameItems = new ArrayList<>();
        frameItems.add(new FrameItem(R.drawable.frame1, R.drawable.frame_1));
        frameItems.add(new FrameItem(R.drawable.frame2, R.drawable.frame_2));
        frameItems.add(new FrameItem(R.drawable.frame3, R.drawable.frame_3));
        frameItems.add(new FrameItem(R.drawable.frame4, R.drawable.frame_4));
        frameItems.add(new FrameItem(R.drawable.frame5, R.drawable.frame_5));
        frameItems.add(new FrameItem(R.drawable.frame6, R.drawable.frame_6));
        frameItems.add(new FrameItem(R.drawable.frame7, R.drawable.frame_7));
        frameItems.add(new FrameItem(R.drawable.frame8, R.drawable.frame_8));
        frameItems.add(new FrameItem(R.drawable.frame9, R.drawable.frame_9));
        frameItems.add(new FrameItem(R.drawable.frame10, R.drawable.frame_10));
        frameItems.add(new FrameItem(R.drawable.frame11, R.drawable.frame_11));
        frameItems.add(new FrameItem(R.drawable.frame12, R.drawable.frame_12));
        frameItems.add(new FrameItem(R.drawable.frame13, R.drawable.frame_13));
        frameItems.add(new FrameItem(R.drawable.frame14, R.drawable.frame_14));
        frameItems.add(new FrameItem(R.drawable.frame15, R.drawable.frame_15));
        frameItems.add(new FrameItem(R.drawable.frame16, R.drawable.frame_16));
        frameItems.add(new FrameItem(R.drawable.frame17, R.drawable.frame_17));
        frameItems.add(new FrameItem(R.drawable.frame18, R.drawable.frame_18));
    }

    /**
     * The tapped position both highlights the thumbnail and picks which FilterEffects method is
     * run on photoView.
     */
    private void initEffectList() {
        loadEffectList();
        effectAdapter = new FilterAdapter(this,effectItems);
        effectList.setAdapter(effectAdapter);
        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                effectAdapter.setSelectedPosition(position);
                effectAdapter.notifyDataSetChanged();
                // Cases 0 to 18 match the 19 entries of loadEffectList; any other position applies
                // nothing.
                switch (position){
                    case 0:
                        FilterEffects.applyOriginal(photoView);
                        break;
                    case 1:
                        FilterEffects.applyGreyscale(photoView);
                        break;
                    case 2:
                        FilterEffects.applySepia(photoView);
                        break;
                    case 3:
                        FilterEffects.applyBloom(photoView);
                        break;
                    case 4:
                        FilterEffects.applyKakao(photoView);
                        break;
                    case 5:
                        FilterEffects.applyOld(photoView);
                        break;
                    case 6:
                        FilterEffects.applyMoon(photoView);
                        break;
                    case 7:
                        FilterEffects.applyNight(photoView);
                        break;
                    case 8:
                        FilterEffects.applyGold(photoView);
                        break;
                    case 9:
                        FilterEffects.applyBlue(photoView);
                        break;
                    case 10:
                        FilterEffects.applyCharm(photoView);
                        break;
                    case 11:
                        FilterEffects.applyHappy(photoView);
                        break;
                    case 12:
                        FilterEffects.applyCandy(photoView);
                        break;
                    case 13:
                        FilterEffects.applySmoky(photoView);
                        break;
                    case 14:
                        FilterEffects.applyGreen(photoView);
                        break;
                    case 15:
                        FilterEffects.applyToon(photoView);
                        break;
                    case 16:
                        FilterEffects.applyMoonrise(photoView);
                        break;
                    case 17:
                        FilterEffects.applyMidnight(photoView);
                        break;
                    case 18:
                        FilterEffects.applyPunch(photoView);
                        break;
                }
            }
        });
    }

    /**
     * Nineteen entries, all with the same thumbnail drawable; only their positions matter to the
     * click switch.
     */
    private void loadEffectList() {
        effectItems = new ArrayList<>();
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
    }

    // Shifts the red, green and blue channels of the photo by (value - 255).
    private void applyBrightness(ImageView imageView, int value) {
        colorMatrix[4] = value - 255;
        colorMatrix[9] = value - 255;
        colorMatrix[14] = value - 255;
        // A new filter is built from the shared array on each call and replaces any colour filter
        // already on photoView.
        photoView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    /**
     * Takes edit mode off the previous active item, if there is one, then makes item active and in
     * edit mode; item must not be null.
     */
    private void setActiveItem(StickerView item) {
        if (activeItem != null) {
            activeItem.setInEdit(false);
        }
        activeItem = item;
        item.setInEdit(true);
    }


    // Draws the view into a new bitmap, measuring and laying it out first if it has no size yet.
    public static Bitmap captureView(View view) {
        // A measured height of zero means the view was never measured, as with the fresh ImageView
        // the text handlers create, so it is measured and laid out at the origin. Otherwise its
        // current size and position are used.
        if (view.getMeasuredHeight() <= 0) {
            view.measure(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            captureBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            captureCanvas = new Canvas(captureBitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        } else {
            captureBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            captureCanvas = new Canvas(captureBitmap);
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }
        // The drawing goes onto the static captureCanvas, so the returned bitmap is the same
        // object left in captureBitmap.
        view.draw(captureCanvas);
        return captureBitmap;
    }

    /**
     * Uses the layout's current on-screen size, so the layout must already have been laid out with
     * a non-zero size.
     */
    private Bitmap captureLayout(FrameLayout frameLayout) {
        Bitmap bitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        frameLayout.draw(canvas);
        return bitmap;
    }

    /**
     * savedBitmap and savedImagePath are public statics set before ShareActivity starts; when the
     * write fails, savedImagePath is null and ShareActivity does not start.
     */
    private void saveAndShare() {
        savedBitmap = captureLayout(mainLayout);
        saveBitmapToGallery(savedBitmap);
        if (savedImagePath != null) {
            // Request code 101 marks this launch of the share screen.
            startActivityForResult(new Intent(this, ShareActivity.class), 101);
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named by the current time in the pattern
     * yyyyMMdd_HHmmss.jpg, in a folder named after the app string under external storage. Two
     * saves in the same second share a name, and the second overwrites the first.
     */
    private void saveBitmapToGallery(Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");
        File root = Environment.getExternalStorageDirectory();
        File file = new File(root.getAbsolutePath() + "/" + getResources().getString(R.string.app_name));
        // The result of mkdirs is ignored; if the folder is missing, opening the stream throws and
        // the catch below clears the path.
        file.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + ".jpg";
        File dest = new File(file, imageFileName);
        dest.renameTo(dest);
        // The path is set before writing; a failed write clears it again.
        savedImagePath = root.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + imageFileName;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The scan broadcast lets the gallery index the new file; it is sent only after the
            // write and close succeed.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(dest);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            e.printStackTrace();
            savedImagePath = null;
            Toast.makeText(this, "The image could not be saved", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens a full-screen dialog and forces the soft keyboard up. Its done button draws the
     * entered text into a new StickerView and adds it to the layer the same way a sticker is
     * added.
     */
    private void showEnterTextDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.enter_text_dialog);
        dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blacktr)));
        // Dimming is turned off, so the dialog's own background colour is the only shading over
        // the editor.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        final EditText editText = (EditText) dialog.findViewById(R.id.edit_addText);
        TextView doneButton = (TextView) dialog.findViewById(R.id.txt_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputMethodManager != null) {
                    inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                }
                // The entered text replaces defaultText and becomes the text recorded in the new
                // item's tag.
                defaultText = editText.getText().toString();
                textView.setText(defaultText);
                textView.setTypeface(null, Typeface.NORMAL);
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setTypeface(Typeface.createFromAsset(getAssets(), fontPaths[fontPaths.length - 1]));
                textView.setTextColor(colorValues.get(colorValues.size() - 1));

                ImageView tempImageView = new ImageView(getApplicationContext());

                //  Render the text into a bitmap
                textView.buildDrawingCache();
                tempImageView.setImageBitmap(textView.getDrawingCache());
                Bitmap capturedBitmap = captureView(tempImageView);
                capturedBitmap = trimTransparentBorder(capturedBitmap);
                // Empty or blank text draws nothing, so no item is added.
                if (capturedBitmap == null) {
                    textView.setDrawingCacheEnabled(false);
                    dialog.dismiss();
                    return;
                }
                // Enlarges four times without filtering, so a 60 by 18 crop becomes 240 by 72.
                capturedBitmap = Bitmap.createScaledBitmap(capturedBitmap, 4 * capturedBitmap.getWidth(), 4 * capturedBitmap.getHeight(), false);
                textView.setDrawingCacheEnabled(false);

                //  Configure text item
                newTextItem = new StickerView(ImageEditingActivity.this);
                Random random = new Random();
                // nextInt(1001) gives an id from 0 to 1000 inclusive, so two items can get the
                // same id.
                int id = random.nextInt(1000 + 1);
                newTextItem.setId(id);
                // A new text item is drawn with the last font and the last palette entry, and its
                // tag records them with the seek bar's opacity; later font, colour and opacity
                // edits start from these and need at least one font asset.
                TextTag newTag = new TextTag(defaultText, fontPaths.length - 1, colorValues.size() - 1, opacitySeekBar.getProgress());
                newTextItem.setTag(newTag);
                // Alpha is applied using the same seek bar value that was just recorded in the
                // tag.
                capturedBitmap = applyOpacity(capturedBitmap, opacitySeekBar.getProgress());
                newTextItem.setBitmap(capturedBitmap);

                // newTextItem moves on to each later text item, so the listener keeps its own.
                final StickerView textItem = newTextItem;
                newTextItem.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDelete() {
                        stickerViews.remove(textItem);
                        stickerLayout.removeView(textItem);
                    }

                    @Override
                    public void onSelect(StickerView stickerView) {
                        // Moves edit mode from the current active item to the tapped one, as for
                        // stickers.
                        activeItem.setInEdit(false);
                        activeItem = stickerView;
                        activeItem.setInEdit(true);
                    }

                    @Override
                    public void onBringToFront(StickerView stickerView) {
                        // Reorders only stickerViews, in the same way as for stickers.
                        int currentIndex = stickerViews.indexOf(stickerView);
                        if (currentIndex == stickerViews.size() - 1) {
                            return;
                        }
                        StickerView lastSticker = (StickerView) stickerViews.remove(currentIndex);
                        stickerViews.add(stickerViews.size(), lastSticker);
                    }
                });
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                newTextItem.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                stickerLayout.addView(newTextItem, lp);
                stickerViews.add(newTextItem);
                setActiveItem(newTextItem);
                // The dialog closes only after the item has been added and made active.
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    // Crops the bitmap to the bounds of its non-transparent pixels; null if every pixel is transparent.
    Bitmap trimTransparentBorder(Bitmap source) {
        // The bounds start inverted, with left at the width and right at -1, so the first visible
        // pixel sets all four. If none is found they stay inverted and the check below returns
        // null.
        int left = source.getWidth();
        int right = -1;
        int top = source.getHeight();
        int bottom = -1;

        for (int y = 0; y < source.getHeight(); ++y) {
            for (int x = 0; x < source.getWidth(); ++x) {
                // Alpha is the top byte of the ARGB int. getPixel is called once per pixel, so the
                // cost grows with width times height.
                int alpha = (source.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < left)
                        left = x;
                    if (x > right)
                        right = x;
                    if (y < top)
                        top = y;
                    if (y > bottom)
                        bottom = y;
                }
            }
        }

        if (right < left || bottom < top)
            return null;

        // For example, visible pixels only at (2, 1) and (5, 3) give left 2, right 5, top 1 and
        // bottom 3, which is a 4 by 3 crop starting at (2, 1).
        return Bitmap.createBitmap(source, left, top, 1 + right - left, 1 + bottom - top);
    }

    /**
     * Returns a new bitmap; every source pixel's alpha is scaled by opacity/255, so 128 roughly
     * halves it.
     */
    public Bitmap applyOpacity(Bitmap sourceBitmap, int opacity) {
        Bitmap transparentBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(transparentBitmap);
        canvas.drawARGB(0x00, 0x00, 0x00, 0x00);
        Paint paint = new Paint();
        // The paint alpha multiplies each source pixel's alpha: opacity 255 leaves it as it is, 0
        // makes it fully transparent, and 64 turns an alpha of 200 into about 50.
        paint.setAlpha(opacity);
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        return transparentBitmap;
    }

    // Full-saturation hues, lighter tints, darker shades, then a grey ramp.
    public static ArrayList<Integer> buildColorPalette() {
        ArrayList<Integer> colors = new ArrayList<>();
        int n;
        // Hue runs from 0 to 360 in steps of 20, which is 19 stops per loop. This loop adds 19
        // colours, the next 57 and the one after 38, giving indexes 0 to 113 before the greys.
        for (n = 0; n <= 360; n += 20) {
            colors.add(toHsvColor(n, 1, 1));
        }
        for (n = 0; n <= 360; n += 20) {
            colors.add(toHsvColor(n, 0.25f, 1));
            colors.add(toHsvColor(n, 0.5f, 1));
            colors.add(toHsvColor(n, 0.75f, 1));
        }
        for (n = 0; n <= 360; n += 20) {
            colors.add(toHsvColor(n, 1, 0.5f));
            colors.add(toHsvColor(n, 1, 0.75f));
        }
        // The grey loop adds 0.1f to a float, so rounding decides whether a value of exactly 1 is
        // reached. The last palette entry, which new text items use, is the last grey this loop
        // adds.
        for (float v = 0; v <= 1; v += 0.1f) {
            colors.add(toHsvColor(0, 0, v));
        }
        return colors;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open font list, colour list or opacity bar and returns to
        // textLayout; it finishes the activity only when none of them is open.
        if (fontList.getVisibility() == View.VISIBLE) {
            fontList.setVisibility(View.GONE);
        } else if (colorList.getVisibility() == View.VISIBLE) {
            colorList.setVisibility(View.GONE);
        } else if(opacitySeekBar.getVisibility() == View.VISIBLE){
            opacitySeekBar.setVisibility(View.GONE);
        }
        else {
            finish();
            return;
        }
        textOptionsLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each tool button deselects the active item, toggles its own panel and hides the other
        // four, so no more than one tool panel shows at a time.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            // Reloads the original photo and the intent's frame, clears the colour filter and
            // every added item, and hides all panels. The brightness bar position, the colorMatrix
            // offsets and the list highlights stay as they were.
            case R.id.iv_reset:
                operationListener.onDeselect();
                photoView.setImageBitmap(SharedData.selectedImage);
                photoView.clearColorFilter();
                photoView.setOnTouchListener(new ImageTouchListener());
                frameImageView.setImageResource(frameResId);
                stickerLayout.removeAllViews();
                stickerViews.clear();
                frameList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                addTextLayout.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                break;
            // Deselects and hides the panels before saveAndShare, so no item is in edit mode while
            // mainLayout is drawn.
            case R.id.iv_save:
                operationListener.onDeselect();
                frameList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                addTextLayout.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                saveAndShare();
                break;
            case R.id.frame:
                operationListener.onDeselect();
                if (frameList.getVisibility() == View.VISIBLE) {
                    frameList.setVisibility(View.GONE);
                    stickerList.setVisibility(View.GONE);
                    addTextLayout.setVisibility(View.GONE);
                    effectList.setVisibility(View.GONE);
                    brightnessSeekBar.setVisibility(View.GONE);
                } else {
                    frameList.setVisibility(View.VISIBLE);
                    stickerList.setVisibility(View.GONE);
                    addTextLayout.setVisibility(View.GONE);
                    effectList.setVisibility(View.GONE);
                    brightnessSeekBar.setVisibility(View.GONE);
                }
                break;
            case R.id.sticker:
                operationListener.onDeselect();
                if (stickerList.getVisibility() == View.VISIBLE) {
                    stickerList.setVisibility(View.GONE);
                } else {
                    stickerList.setVisibility(View.VISIBLE);
                }
                frameList.setVisibility(View.GONE);
                addTextLayout.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                break;
            case R.id.text:
                operationListener.onDeselect();
                // Opening the text panel always starts at textLayout, with every option panel
                // closed.
                if (addTextLayout.getVisibility() == View.VISIBLE) {
                    addTextLayout.setVisibility(View.GONE);
                } else {
                    addTextLayout.setVisibility(View.VISIBLE);
                    textLayout.setVisibility(View.VISIBLE);
                    textOptionsLayout.setVisibility(View.GONE);
                    fontList.setVisibility(View.GONE);
                    colorList.setVisibility(View.GONE);
                    opacitySeekBar.setVisibility(View.GONE);
                }
                frameList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                break;
            case R.id.brightness:
                operationListener.onDeselect();
                if (brightnessSeekBar.getVisibility() == View.VISIBLE) {
                    brightnessSeekBar.setVisibility(View.GONE);
                } else {
                    brightnessSeekBar.setVisibility(View.VISIBLE);
                }
                stickerList.setVisibility(View.GONE);
                addTextLayout.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                frameList.setVisibility(View.GONE);
                break;
            case R.id.effect:
                operationListener.onDeselect();
                if (effectList.getVisibility() == View.VISIBLE) {
                    effectList.setVisibility(View.GONE);
                } else {
                    effectList.setVisibility(View.VISIBLE);
                }
                frameList.setVisibility(View.GONE);
                addTextLayout.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                break;
            case R.id.addText:
                showEnterTextDialog();
                break;
            // Each option button shows textOptionsLayout with its own panel and hides textLayout;
            // cancel, done and back undo this.
            case R.id.addFont:
                textOptionsLayout.setVisibility(View.VISIBLE);
                fontList.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.GONE);
                break;
            case R.id.addColor:
                textOptionsLayout.setVisibility(View.VISIBLE);
                colorList.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.GONE);
                break;
            case R.id.addOpacity:
                textOptionsLayout.setVisibility(View.VISIBLE);
                opacitySeekBar.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.GONE);
                break;
        }
    }
}
