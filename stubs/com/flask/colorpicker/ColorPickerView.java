/*
 * Small replacement for the com.flask.colorpicker library, which no registry here serves: a colour
 * wheel whose touch picks a colour, the hue by the angle round the centre and the saturation by the
 * distance from it, in `density` steps.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        /**
         * The library's WHEEL_TYPE also offers FLOWER; only CIRCLE is defined here.
         */
        CIRCLE
    }

    private int density = 10;
    private int selectedColor = Color.WHITE;
    private OnColorSelectedListener listener;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        super(context);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setDensity(int density) {
        this.density = density;
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = (int) (240 * getResources().getDisplayMetrics().density);
        int width = resolveSize(side, widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f * 0.9f;
    }

    private int colorAt(double angle, int ring) {
        float hue = (float) ((Math.toDegrees(angle) + 360) % 360);
        return Color.HSVToColor(new float[]{hue, ring / (float) density, 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, step = radius() / density;
        for (int ring = 0; ring <= density; ring++) {
            int dots = Math.max(1, ring * 6);
            for (int i = 0; i < dots; i++) {
                double angle = 2 * Math.PI * i / dots;
                dotPaint.setColor(colorAt(angle, ring));
                canvas.drawCircle(cx + (float) Math.cos(angle) * ring * step,
                        cy + (float) Math.sin(angle) * ring * step, step / 2, dotPaint);
            }
        }
        markPaint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx, cy, radius() + step / 2, markPaint);
        markPaint.setColor(selectedColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        int ring = Math.min(density, Math.round((float) Math.hypot(dx, dy) / radius() * density));
        selectedColor = colorAt(Math.atan2(dy, dx), ring);
        if (listener != null) {
            listener.onColorSelected(selectedColor);
        }
        invalidate();
        return true;
    }
}
