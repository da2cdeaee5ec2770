/*
 * Keeps the picture's placement in one matrix, which onDraw, the hit tests and the controls all
 * read through corners or its inverse. place sets the first placement once the view has a size;
 * after that, only touches change the matrix. Moving adds translations, while the scale control
 * rebuilds from savedMatrix, taken when the control was pressed. Callbacks tell the owner about
 * delete, selection and reordering, and the owner switches edit mode through setInEdit.
 */
package vintage.collection.coffeemugphotoframe.Coffee_MugFrame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picture placed on a layer the size of the whole canvas. In edit mode it shows a border, a
 * delete control at its top-left corner and a scale/rotate control at its bottom-right corner.
 * Touches that miss the picture (and the controls in edit mode) are left to the views below.
 */
public class StickerView extends View {

    /**
     * onDelete fires from the delete control and onBringToFront on every touch that lands on the
     * picture; onSelect fires on such a touch only when the view is not already in edit mode.
     */
    public interface OperationListener {
        void onDelete();

        void onSelect(StickerView stickerView);

        void onBringToFront(StickerView stickerView);
    }

    private static final int NONE = 0, MOVE = 1, SCALE = 2;

    private Bitmap bitmap;
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    /**
     * Whether the matrix holds a placement; until this is true, place keeps trying.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float controlRadius;
    private int mode = NONE;
    private float lastX, lastY, centerX, centerY, startDistance, startAngle;

    public StickerView(Context context) {
        super(context);
        // The control size is in density-independent pixels: at a density of 2 the radius is 24
        // px.
        controlRadius = 12 * getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        scalePaint.setColor(Color.BLUE);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    // A new picture, placed again at the centre of the view.
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        place();
        invalidate();
    }

    // A new picture in the old one's place: same centre, scale and rotation.
    public void replaceBitmap(Bitmap bitmap) {
        if (placed) {
            // The shift is in the old bitmap's coordinates, so the new centre lands on the old
            // one: for an old 200x100 and a new 100x100 picture the shift is (50, 0), and the new
            // centre (50, 50) becomes (100, 50), the old centre.
            matrix.preTranslate((this.bitmap.getWidth() - bitmap.getWidth()) / 2f,
                    (this.bitmap.getHeight() - bitmap.getHeight()) / 2f);
        }
        this.bitmap = bitmap;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    // Centres the picture once the view has a size, shrunk to fit if it is larger than the view.
    private void place() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Never enlarges: a 2160x1000 picture in a 1080x1920 view gets min(1, 0.5, 1.92) = 0.5,
        // shows as 1080x500 and is shifted down by 710 to centre it.
        float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - scale * bitmap.getWidth()) / 2, (getHeight() - scale * bitmap.getHeight()) / 2);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Later size changes keep the current placement, because place returns early once placed
        // is set.
        place();
    }

    // The picture's corners on the view: top-left, top-right, bottom-right, bottom-left.
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // Joins each corner to the next, wrapping from the last corner back to the first
                // with % 8.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            canvas.drawCircle(c[0], c[1], controlRadius, deletePaint);
            canvas.drawLine(c[0] - controlRadius / 2, c[1] - controlRadius / 2, c[0] + controlRadius / 2, c[1] + controlRadius / 2, borderPaint);
            canvas.drawLine(c[0] - controlRadius / 2, c[1] + controlRadius / 2, c[0] + controlRadius / 2, c[1] - controlRadius / 2, borderPaint);
            canvas.drawCircle(c[4], c[5], controlRadius, scalePaint);
            canvas.drawCircle(c[4], c[5], controlRadius / 2, borderPaint);
        }
    }

    private boolean onPicture(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back into bitmap coordinates keeps the test exact for rotated or
        // scaled pictures.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] < bitmap.getWidth() && point[1] >= 0 && point[1] < bitmap.getHeight();
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= controlRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // The delete control is checked first, so it wins where it overlaps the scale
                // control or the picture.
                if (inEdit && near(x, y, c[0], c[1])) {
                    if (operationListener != null) {
                        operationListener.onDelete();
                    }
                    return true;
                }
                if (inEdit && near(x, y, c[4], c[5])) {
                    mode = SCALE;
                    savedMatrix.set(matrix);
                    // The midpoint of the top-left to bottom-right diagonal is the picture's
                    // centre under any scale and rotation.
                    centerX = (c[0] + c[4]) / 2;
                    centerY = (c[1] + c[5]) / 2;
                    startDistance = (float) Math.hypot(x - centerX, y - centerY);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                    return true;
                }
                if (!onPicture(x, y)) {
                    // Returning false on the down event leaves the whole gesture to the views
                    // below.
                    return false;
                }
                mode = MOVE;
                lastX = x;
                lastY = y;
                // Raises this view among its siblings, so it draws above them and receives touches
                // first.
                bringToFront();
                if (operationListener != null) {
                    operationListener.onBringToFront(this);
                    if (!inEdit) {
                        operationListener.onSelect(this);
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == SCALE && startDistance > 0) {
                    // Scale and angle are measured from the centre: a press 100 px from it dragged
                    // out to 150 px scales by 1.5, and moving from 0 to 90 degrees turns the
                    // picture a quarter turn.
                    float scale = (float) Math.hypot(x - centerX, y - centerY) / startDistance;
                    float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, centerX, centerY);
                    matrix.postRotate(angle - startAngle, centerX, centerY);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        return true;
    }
}
