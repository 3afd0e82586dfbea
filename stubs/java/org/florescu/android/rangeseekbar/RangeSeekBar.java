// Stand-in for the rangeseekbar library (no registry here serves it): a small working range bar.
// Two thumbs on a line between an absolute minimum and maximum (0 to 100 when inflated from a
// layout); a finger drags the nearer thumb, and the listener hears the selected range. Only the
// members this app calls.
package org.florescu.android.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class RangeSeekBar<T extends Number> extends ImageView {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private T absoluteMinValue, absoluteMaxValue;
    /** The selected range as fractions 0..1 of the absolute range. */
    private double normalizedMin = 0d, normalizedMax = 1d;
    private boolean notifyWhileDragging;
    private OnRangeSeekBarChangeListener<T> listener;
    private boolean draggingMin;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    @SuppressWarnings("unchecked")
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        absoluteMinValue = (T) Integer.valueOf(0);
        absoluteMaxValue = (T) Integer.valueOf(100);
        setFocusable(true);
    }

    public void setRangeValues(T minValue, T maxValue) {
        absoluteMinValue = minValue;
        absoluteMaxValue = maxValue;
        invalidate();
    }

    public T getAbsoluteMaxValue() {
        return absoluteMaxValue;
    }

    public void setSelectedMinValue(T value) {
        normalizedMin = Math.max(0d, Math.min(normalize(value), normalizedMax));
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        normalizedMax = Math.min(1d, Math.max(normalize(value), normalizedMin));
        invalidate();
    }

    public void setNotifyWhileDragging(boolean flag) {
        notifyWhileDragging = flag;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    private double normalize(T value) {
        double min = absoluteMinValue.doubleValue();
        double range = absoluteMaxValue.doubleValue() - min;
        return range == 0 ? 0d : (value.doubleValue() - min) / range;
    }

    @SuppressWarnings("unchecked")
    private T denormalize(double normalized) {
        double v = absoluteMinValue.doubleValue() + normalized * (absoluteMaxValue.doubleValue() - absoluteMinValue.doubleValue());
        if (absoluteMinValue instanceof Float) {
            return (T) Float.valueOf((float) v);
        } else if (absoluteMinValue instanceof Double) {
            return (T) Double.valueOf(v);
        } else if (absoluteMinValue instanceof Long) {
            return (T) Long.valueOf(Math.round(v));
        }
        // Short, Byte and BigDecimal ranges come back as Integer here, while the library keeps
        // their type.
        return (T) Integer.valueOf((int) Math.round(v));
    }

    private float padding() {
        return getHeight() / 2f;
    }

    private double screenToNormalized(float x) {
        float width = getWidth() - 2 * padding();
        return width <= 0 ? 0d : Math.max(0d, Math.min(1d, (x - padding()) / width));
    }

    private float normalizedToScreen(double normalized) {
        return (float) (padding() + normalized * (getWidth() - 2 * padding()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        double x = screenToNormalized(event.getX());
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // A touch anywhere picks a thumb here, while the library drags a thumb only when the
            // touch lands on it and otherwise ignores the touch.
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb follows the finger; on a tie the one that can still move does.
                draggingMin = Math.abs(x - normalizedMin) < Math.abs(x - normalizedMax)
                        || (normalizedMin == normalizedMax && x < normalizedMin);
                getParent().requestDisallowInterceptTouchEvent(true);
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                move(x);
                if (notifyWhileDragging) {
                    notifyListener();
                }
                return true;
            case MotionEvent.ACTION_UP:
                move(x);
                setPressed(false);
                notifyListener();
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void move(double x) {
        if (draggingMin) {
            normalizedMin = Math.min(x, normalizedMax);
        } else {
            normalizedMax = Math.max(x, normalizedMin);
        }
        invalidate();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, denormalize(normalizedMin), denormalize(normalizedMax));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (32 * getResources().getDisplayMetrics().density);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 200 : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(cy / 4);
        paint.setColor(Color.GRAY);
        canvas.drawLine(padding(), cy, getWidth() - padding(), cy, paint);
        float left = normalizedToScreen(normalizedMin);
        float right = normalizedToScreen(normalizedMax);
        paint.setColor(Color.rgb(0x33, 0xb5, 0xe5));
        canvas.drawLine(left, cy, right, cy, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(left, cy, cy * 0.8f, paint);
        canvas.drawCircle(right, cy, cy * 0.8f, paint);
    }
}
