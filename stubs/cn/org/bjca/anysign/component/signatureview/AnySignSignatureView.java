/*
 * Stand-in for the maker's handwriting pad view (AnySign signature view component), which no
 * registry serves. Written from the seal pad's calls: it records the touch points, draws the
 * strokes with the pen size and colour in force when each stroke began, clears, and hands the
 * drawing out as a Bitmap of the size set with setWidth/setHeight.
 */
package cn.org.bjca.anysign.component.signatureview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AnySignSignatureView extends View {

    private final List<PointF> points = new ArrayList<>();
    private final List<Path> paths = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    private int penSize = 16;
    private int penColor = Color.BLACK;
    private int width;
    private int height;

    public AnySignSignatureView(Context context) {
        super(context);
    }

    public void setPenSize(int penSize) {
        this.penSize = penSize;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public void setWidth(int width) {
        this.width = width;
        requestLayout();
    }

    public void setHeight(int height) {
        this.height = height;
        requestLayout();
    }

    public List<PointF> getPoints() {
        return points;
    }

    public void clearDrawing() {
        points.clear();
        paths.clear();
        paints.clear();
        invalidate();
    }

    /** The strokes on a transparent bitmap of the pad's size. */
    public Bitmap getDrawing() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width > 0 ? width : getWidth()),
                Math.max(1, height > 0 ? height : getHeight()), Bitmap.Config.ARGB_8888);
        drawStrokes(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (width > 0 && height > 0) {
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStrokes(canvas);
    }

    private void drawStrokes(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeWidth(penSize);
                paint.setColor(penColor);
                Path path = new Path();
                path.moveTo(x, y);
                path.lineTo(x, y);
                paths.add(path);
                paints.add(paint);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (paths.isEmpty()) {
                    return true;
                }
                paths.get(paths.size() - 1).lineTo(x, y);
                break;
            default:
                return true;
        }
        points.add(new PointF(x, y));
        invalidate();
        return true;
    }
}
