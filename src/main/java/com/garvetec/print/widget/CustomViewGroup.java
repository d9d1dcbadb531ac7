/*
 * Places children left to right in rows, starting a new row when the next child would pass the
 * group's measured width. onMeasure records the group's size from the specs and measures each
 * child with those specs, and onLayout then positions the children in group coordinates from their
 * measured sizes.
 */
package com.garvetec.print.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 支持换行功能的ViewGroup
 *
 */
public class CustomViewGroup extends ViewGroup{

    public CustomViewGroup(Context context) {
        super(context);
    }

    public CustomViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int width;//owner控件的宽
    private int height;//owner的高

    /**
     * c测量绘制流程:
     * onMeasure()
     * onSizeChanged()
     * onLayout()
     * onDraw()
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { //测量自己
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取应该显示的宽高
        width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        //测量他的child，使得其尺寸在父ViewGroup容器中有效
        for (int i = 0; i < getChildCount(); i++){
            final View child = getChildAt(i);
            // Children must be measured here because onLayout reads their measured width and
            // height.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //原来ViewGroup他的child的摆放位置,就自己拼接，一行摆不下了就接着下一行来
        int maxWidth = getMeasuredWidth();

        int index = 0;//第一个child

        final int count = getChildCount();

        // a child is placed in the group's own coordinates
        int childLeft = 0;
        int childTop = 0;

        for (index = 0; index < count; index ++){
            View childView = getChildAt(index);
            final int childMeasuredWidth = childView.getMeasuredWidth();
            final int childMeasuredHeight = childView.getMeasuredHeight();

            //是否需要换行
            if (childLeft + childMeasuredWidth > maxWidth){
                childLeft = 0;
                // The next row starts lower by the height of the child being wrapped, not by the
                // tallest child of the previous row.
                childTop = childTop + childMeasuredHeight;
            }

            int right = childLeft + childMeasuredWidth;
            int bottom = childTop + childMeasuredHeight;
            //摆放的位置，就是每个子View在父容器中的坐标

            childView.layout(childLeft, childTop, right, bottom);

            //摆完了这个child,就要紧接着摆放下一个child
            childLeft = right ;//left主要是为了拼接的下一个view摆放位置
        }

    }
}
