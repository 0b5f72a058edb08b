/*
 * Draws the pull-down drop: a fixed top circle, a bottom circle pushed down to the view's lower
 * edge, and two curved sides joining them, plus an arrow on the top circle turned by percent.
 * updateCompleteState sets percent and redraws. As percent rises both circles shrink, the bottom
 * one four times as fast as the top. Without the position attributes, the circles centre
 * horizontally and the top centre sits maxCircleRadius down.
 */
package com.elnovik.ptm.views.wdl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.elnovik.ptm.views.R;

/**
 * 下拉时的水滴：顶部圆固定，底部圆随控件底边下移，两圆之间由曲线连成水滴
 */
public class WaterDropView extends View {

    private final float maxCircleRadius;
    private final float minCircleRadius;
    // -1 when the attribute is not set
    private final float topCircleX;
    private final float topCircleY;
    private final float bottomCircleX;
    private final float bottomCircleY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Drawable arrow;
    /**
     * 0 for a round drop, 1 for a fully stretched one.
     */
    private float percent;

    public WaterDropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaterDropView);
        maxCircleRadius = a.getDimension(R.styleable.WaterDropView_max_circle_radius, 0);
        minCircleRadius = a.getDimension(R.styleable.WaterDropView_min_circle_radius, 0);
        paint.setColor(a.getColor(R.styleable.WaterDropView_waterdrop_color, ContextCompat.getColor(context, R.color.pink)));
        topCircleX = a.getDimension(R.styleable.WaterDropView_topcircle_x, -1);
        topCircleY = a.getDimension(R.styleable.WaterDropView_topcircle_y, -1);
        bottomCircleX = a.getDimension(R.styleable.WaterDropView_bottomcircle_x, -1);
        bottomCircleY = a.getDimension(R.styleable.WaterDropView_bottomcircle_y, -1);
        a.recycle();
        paint.setStyle(Paint.Style.FILL);
        arrow = ContextCompat.getDrawable(context, R.drawable.wdl_refresh_arrow);
    }

    /**
     * 更新水滴拉伸的程度，percent在0到1之间
     */
    public void updateCompleteState(float percent) {
        // Out-of-range values are clamped, so 1.3 draws as 1.
        this.percent = Math.max(0, Math.min(1, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float topX = topCircleX >= 0 ? topCircleX : getWidth() / 2f;
        float topY = topCircleY >= 0 ? topCircleY : maxCircleRadius;
        // With a max radius of 20 and a min of 10 at percent 1, the top radius is 17.5 and the
        // bottom radius 10.
        float topRadius = maxCircleRadius - (maxCircleRadius - minCircleRadius) * percent / 4;
        float bottomRadius = maxCircleRadius - (maxCircleRadius - minCircleRadius) * percent;
        float bottomX = bottomCircleX >= 0 ? bottomCircleX : topX;
        // The bottom centre follows the view's lower edge minus its radius, so the circle stays
        // inside as the header grows, but it never rises above its configured or top position.
        float bottomY = Math.max(bottomCircleY >= 0 ? bottomCircleY : topY, getHeight() - bottomRadius);

        canvas.drawCircle(topX, topY, topRadius, paint);
        // When the centres are within a pixel of each other the shapes coincide, so only the top
        // circle of the drop is drawn.
        if (bottomY - topY > 1 || Math.abs(bottomX - topX) > 1) {
            canvas.drawCircle(bottomX, bottomY, bottomRadius, paint);
            // The sides of the drop run from the tangent points of the top circle to those of
            // the bottom one, bent towards the middle between the two centres.
            double angle = Math.atan2(bottomY - topY, bottomX - topX);
            float sin = (float) Math.sin(angle);
            float cos = (float) Math.cos(angle);
            float controlX = (topX + bottomX) / 2;
            float controlY = (topY + bottomY) / 2;
            path.reset();
            // For a drop hanging straight down the angle is 90 degrees (sin 1, cos 0), so the path
            // starts at topX - topRadius and returns to topX + topRadius.
            path.moveTo(topX - topRadius * sin, topY + topRadius * cos);
            path.quadTo(controlX, controlY, bottomX - bottomRadius * sin, bottomY + bottomRadius * cos);
            // lineTo crosses the bottom circle's diameter; the circle drawn above fills in the
            // rounded bottom.
            path.lineTo(bottomX + bottomRadius * sin, bottomY - bottomRadius * cos);
            path.quadTo(controlX, controlY, topX + topRadius * sin, topY - topRadius * cos);
            path.close();
            canvas.drawPath(path, paint);
        }
        if (arrow != null) {
            // The arrow fills a square of side about topRadius, centred on the top circle.
            int half = (int) (topRadius / 2);
            arrow.setBounds((int) topX - half, (int) topY - half, (int) topX + half, (int) topY + half);
            // save and restore confine the rotation to the arrow; at percent 0.5 it turns 180
            // degrees about the top centre.
            canvas.save();
            canvas.rotate(360 * percent, topX, topY);
            arrow.draw(canvas);
            canvas.restore();
        }
    }
}
