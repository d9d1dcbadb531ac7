/*
 * A TextView that renders itself to a bitmap for printing. viewToBitmap measures it exactly 384
 * pixels wide with unbounded height, lays it out at that size and draws it onto a white ARGB_8888
 * bitmap with extra blank rows below. The empty onLayout override does not call TextView's own
 * onLayout.
 */
package com.garvetec.print.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class PrintTextView extends TextView {


    public PrintTextView(Context context) {
        super(context);
    }

    public PrintTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PrintTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 回避了View的onLayout
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    /**
     * 将普通view转换成图片
     *
     * @return view 转换出来的图片
     */
    @SuppressLint("WrongThread")
    public Bitmap viewToBitmap(int space) {
        //请求宽高，使用MeasureSpec.EXACTLY表示测量模式为精确测量
        int width = View.MeasureSpec.makeMeasureSpec(Command.MAX_WIDTH,
                View.MeasureSpec.EXACTLY);
        // UNSPECIFIED ignores the 100000, so the height comes from the wrapped text.
        int height = View.MeasureSpec.makeMeasureSpec(100000,
                View.MeasureSpec.UNSPECIFIED);
        //对View递归进行测量
        this.measure(width, height);
        //循环布局，View采用递归调用measure和layout对其所有子元素进行测量和布局
        this.layout(0, 0, this.getMeasuredWidth(),
                this.getMeasuredHeight());
        // space adds blank pixels under the text: a view 300 tall with space 20 gives a 384 by 320
        // bitmap.
        Bitmap b = Bitmap.createBitmap(this.getWidth(), this.getHeight() + space,
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        //防止对比为黑色图像  背景填充为白色问题
        c.drawColor(Color.WHITE);
        this.invalidate();
        this.draw(c);
        return b;
    }


}
