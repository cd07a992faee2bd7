/*
 * A Button whose look is driven by one int, progress. showState maps it to a background colour and
 * a label, and onDraw adds a stroked arc only for values strictly between 0 and 100. The
 * constructor reads the complete and error labels from the styleable attributes and keeps the
 * layout's text as the idle label before the first showState. Callers change state through
 * setProgress, which relabels the button and then invalidates it so the arc is redrawn.
 */
package alrario.soft.wfmtechnician.circle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

import alrario.soft.wfmtechnician.R;

/**
 * A button that shows the progress of the action it starts. Progress 0 is idle and shows the
 * button's own text; 1 to 99 is in progress, drawn as a ring that grows with the percentage; 100
 * is complete (green, cpb_textComplete); -1 is an error (red, cpb_textError).
 */
public class CircularProgressButton extends Button {
    public static final int IDLE_STATE_PROGRESS = 0;
    public static final int ERROR_STATE_PROGRESS = -1;
    public static final int SUCCESS_STATE_PROGRESS = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private CharSequence idleText;
    private CharSequence completeText;
    private CharSequence errorText;
    /**
     * Starts idle, so a new button shows its layout text on blue.
     */
    private int progress = IDLE_STATE_PROGRESS;

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressButton);
        completeText = array.getText(R.styleable.CircularProgressButton_cpb_textComplete);
        errorText = array.getText(R.styleable.CircularProgressButton_cpb_textError);
        array.recycle();
        // This must be read before showState replaces the text, or the idle label would be lost.
        idleText = getText();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(getResources().getColor(R.color.white));
        setTextColor(getResources().getColor(R.color.white));
        showState();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        showState();
        invalidate();
    }

    private void showState() {
        int color;
        if (progress == SUCCESS_STATE_PROGRESS) {
            color = R.color.cpb_green;
            // Falls back to the idle text when cpb_textComplete is not set.
            setText(completeText != null ? completeText : idleText);
        } else if (progress == ERROR_STATE_PROGRESS) {
            color = R.color.red;
            setText(errorText != null ? errorText : idleText);
        } else if (progress > IDLE_STATE_PROGRESS) {
            color = R.color.cpb_grey;
            setText(progress + "%");
        } else {
            // Reached for 0 and for any negative value other than -1, so -5 looks idle.
            color = R.color.cpb_blue;
            setText(idleText);
        }
        setBackgroundColor(getResources().getColor(color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress > IDLE_STATE_PROGRESS && progress < SUCCESS_STATE_PROGRESS) {
            // The radius leaves one stroke width of margin inside half the height.
            float radius = getHeight() / 2f - ringPaint.getStrokeWidth();
            // A square of side 2*radius, a half radius from the left edge and vertically centred.
            // With a height of 100 px and a stroke of 8 px, the radius is 42 and the bounds run 21
            // to 105 across and 8 to 92 down.
            ringBounds.set(radius / 2, getHeight() / 2f - radius, radius / 2 + 2 * radius, getHeight() / 2f + radius);
            // The sweep starts at -90 degrees, the top of the circle, and grows in proportion to
            // progress: 25 gives 90 degrees.
            canvas.drawArc(ringBounds, -90, 360f * progress / SUCCESS_STATE_PROGRESS, false, ringPaint);
        }
    }
}
