/*
 * Custom view that draws a speed gauge: a grey 270-degree track, a blue arc whose sweep is
 * proportional to the speed, and the speed number with a unit line in the centre. setVelocity
 * stores the value and calls invalidate, so the next onDraw repaints from that one field. All
 * sizes are recomputed from the view's current width and height on every draw.
 */
package cn.welnobex.trafficoperation.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 车速仪表盘：一段 270 度的刻度弧，按当前车速 velocity 画出指示弧，中间写出车速数值(km/h)
 */
public class DashboardView extends View {
    /**
     * 表盘满刻度的车速
     */
    private static final int MAX_VELOCITY = 120;
    /**
     * The text shows this value as-is, but only a copy clamped to 0..MAX_VELOCITY drives the arc,
     * so 150 prints 150 under a full arc.
     */
    private int velocity = 0;
    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rectF = new RectF();

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
    }

    public int getVelocity() {
        return velocity;
    }

    public void setVelocity(int velocity) {
        this.velocity = velocity;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Stroke is a twelfth of the smaller side, and the arc box is inset by it on every side so
        // the thick rounded stroke stays inside the view. For example, a 240x300 view gives size
        // 240, stroke 20, left 20, top 50 and a 200x200 box.
        float stroke = size / 12;
        float left = (getWidth() - size) / 2 + stroke;
        float top = (getHeight() - size) / 2 + stroke;
        rectF.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(Color.LTGRAY);
        // On Android, 135 degrees measured clockwise from east is the lower left, so the
        // 270-degree sweep ends at 45 degrees and the gap sits at the bottom.
        canvas.drawArc(rectF, 135, 270, false, arcPaint);
        arcPaint.setColor(Color.rgb(0x2e, 0x8b, 0xef));
        // Sweep = 270 × clamped speed / 120, computed in float because of 270f: a speed of 60
        // gives 135 degrees, and a negative speed gives 0.
        canvas.drawArc(rectF, 135, 270f * Math.min(Math.max(velocity, 0), MAX_VELOCITY) / MAX_VELOCITY, false, arcPaint);
        textPaint.setTextSize(size / 4);
        // Both text offsets scale with size, so the number stays just below the centre and the
        // unit line further down at any view size.
        canvas.drawText(String.valueOf(velocity), rectF.centerX(), rectF.centerY() + size / 12, textPaint);
        textPaint.setTextSize(size / 10);
        canvas.drawText("km/h", rectF.centerX(), rectF.centerY() + size / 4, textPaint);
    }
}
