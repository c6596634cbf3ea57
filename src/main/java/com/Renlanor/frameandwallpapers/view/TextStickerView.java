/*
 * Keeps the picture's placement as a centre and a scale in the view's own coordinates and derives
 * the drawn rectangle from them on every draw and touch. fitPicture resets that placement whenever
 * the picture or the view's size changes. On DOWN a touch chooses its gesture: the delete control
 * calls onDelete, the resize control starts RESIZE, and a press on the picture starts MOVE, brings
 * the view forward, calls onTop, and calls onEdit only if the view is not in edit yet. Any other
 * DOWN returns false and passes on to the views below. MOVE or RESIZE then changes the centre or
 * the scale until UP or CANCEL.
 */
package com.Renlanor.frameandwallpapers.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker over the photo. It fills its container and places its picture itself: centred at a
 * size that fits, moved by a drag on the picture and, in edit, removed or scaled by its two
 * controls, delete at the top left and resize at the bottom right.
 */
public class TextStickerView extends View {

    /**
     * Callbacks for the owner. The view never removes itself or changes inEdit in response; only
     * setInEdit changes that.
     */
    public interface OperationListener {
        void onDelete();

        void onEdit(TextStickerView stickerView);

        void onTop(TextStickerView stickerView);
    }

    /**
     * The gesture the current touch drives: set on DOWN and returned to NONE on UP or CANCEL.
     */
    private static final int NONE = 0, MOVE = 1, RESIZE = 2;

    private Bitmap bitmap;
    /**
     * Centre in view pixels and a uniform scale of the bitmap; scale 1 draws the bitmap at its own
     * pixel size.
     */
    private float centerX, centerY, scale = 1f;
    private boolean inEdit;
    private OperationListener operationListener;
    private int touchMode = NONE;
    /**
     * startScale and startDistance record the scale and the finger's distance from the centre when
     * a resize begins, so each move scales from that start instead of compounding.
     */
    private float lastX, lastY, startScale, startDistance;
    /**
     * 12 dp: the radius both controls are drawn and hit-tested with, and also the smallest short
     * side that resizing allows.
     */
    private final float controlRadius;
    /**
     * Bitmap filtering smooths the picture when it is scaled away from its pixel size.
     */
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Its colour is switched between the two controls during each draw.
     */
    private final Paint controlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextStickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        controlRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(2 * density);
        markPaint.setColor(Color.WHITE);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A new picture always resets the centre and scale, which discards any earlier move or
        // resize.
        fitPicture();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A picture set while the view still had width 0 is placed here, on the first size change.
        fitPicture();
    }

    /** Centres the picture at its own size, or smaller where that leaves too little room. */
    private void fitPicture() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
        // A 500x300 bitmap in an 800x600 view gives min(1, 1.28, 1.6) = 1 and keeps its own size.
        // In a 400x400 view it gives min(1, 0.64, 1.067) = 0.64, which draws it at 320x192.
        scale = Math.min(1f, Math.min(0.8f * getWidth() / bitmap.getWidth(),
                0.8f * getHeight() / bitmap.getHeight()));
    }

    private RectF pictureRect() {
        // A 320x192 picture centred at (200, 200) spans x from 40 to 360 and y from 104 to 296.
        float halfWidth = bitmap.getWidth() * scale / 2, halfHeight = bitmap.getHeight() * scale / 2;
        return new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        RectF rect = pictureRect();
        // The null source rectangle takes the whole bitmap and stretches it into the rectangle.
        canvas.drawBitmap(bitmap, null, rect, bitmapPaint);
        if (inEdit) {
            canvas.drawRect(rect, framePaint);
            // Half the radius: the arm length of the cross and of the resize stroke.
            float mark = controlRadius / 2;
            controlPaint.setColor(0xFFD32F2F);
            // The delete control is a red disc with a white outline and a white cross on the top
            // left corner.
            canvas.drawCircle(rect.left, rect.top, controlRadius, controlPaint);
            canvas.drawCircle(rect.left, rect.top, controlRadius, framePaint);
            canvas.drawLine(rect.left - mark, rect.top - mark, rect.left + mark, rect.top + mark, markPaint);
            canvas.drawLine(rect.left - mark, rect.top + mark, rect.left + mark, rect.top - mark, markPaint);
            // The resize control is a blue disc on the bottom right corner with a single diagonal
            // stroke.
            controlPaint.setColor(0xFF1976D2);
            canvas.drawCircle(rect.right, rect.bottom, controlRadius, controlPaint);
            canvas.drawCircle(rect.right, rect.bottom, controlRadius, framePaint);
            canvas.drawLine(rect.right - mark, rect.bottom - mark, rect.right + mark, rect.bottom + mark, markPaint);
        }
    }

    private boolean onControl(float x, float y, float controlX, float controlY) {
        // The circle includes its edge; the distance is measured from the corner of the rectangle.
        return Math.hypot(x - controlX, y - controlY) <= controlRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no picture the view takes no touches, so they fall to the views behind it.
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF rect = pictureRect();
                // The controls are checked before the picture, and only in edit. If both circles
                // contain the point, delete wins. Outside edit, a press on a corner counts only if
                // it falls inside the picture.
                if (inEdit && onControl(x, y, rect.left, rect.top)) {
                    // The listener is called without a null check, so setOperationListener must
                    // come before any press on the picture or its controls.
                    operationListener.onDelete();
                    return true;
                }
                if (inEdit && onControl(x, y, rect.right, rect.bottom)) {
                    touchMode = RESIZE;
                    startScale = scale;
                    // The distance is taken from the centre, so the picture grows about its
                    // centre: starting 100 px out at scale 0.5, a drag to 150 px gives 0.75.
                    startDistance = (float) Math.hypot(x - centerX, y - centerY);
                    return true;
                }
                if (!rect.contains(x, y)) {
                    // Returning false on DOWN lets the press go to a sticker or view beneath this
                    // one.
                    return false;
                }
                touchMode = MOVE;
                lastX = x;
                lastY = y;
                // bringToFront moves this view to the end of its parent's children, so it draws
                // above its sibling stickers and gets touches before them.
                bringToFront();
                operationListener.onTop(this);
                // onEdit fires only for a press on a picture that is not in edit; a press while
                // already in edit only moves the picture.
                if (!inEdit) {
                    operationListener.onEdit(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MOVE) {
                    // The centre moves by the finger's change since the last event; nothing keeps
                    // it inside the view.
                    centerX += x - lastX;
                    centerY += y - lastY;
                    lastX = x;
                    lastY = y;
                } else if (touchMode == RESIZE) {
                    float distance = (float) Math.hypot(x - centerX, y - centerY);
                    // The lower bound keeps the short side at least controlRadius pixels: a
                    // 200x100 bitmap with a 24 px radius stops at scale 0.24, which is 48x24.
                    scale = Math.max(controlRadius / Math.min(bitmap.getWidth(), bitmap.getHeight()),
                            startScale * distance / startDistance);
                }
                invalidate();
                // After a delete press, touchMode stays NONE, so the following moves only redraw
                // and are reported as not handled.
                return touchMode != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Either gesture ends here, and the next DOWN chooses again.
                touchMode = NONE;
                return true;
        }
        // Other actions, such as extra pointers, count as handled only while a gesture is running.
        return touchMode != NONE;
    }
}
