/*
 * Places one view at a pixel position and size over an activity's content using nested
 * LinearLayouts. A full-screen vertical layout holds a top spacer whose height is top, then a
 * horizontal row. That row holds a left spacer whose width is left, followed by the view sized
 * width by height. The setters store the bounds and call applyAlignment, which rewrites the three
 * layout params. For example, setBounds(10, 20, 300, 40) gives a 20 px top spacer, a 10 px left
 * spacer and a 300 by 40 view.
 */
package mivono.android.navigationsystem;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

public class MyAbsoluteLayout{

	// Элемент управления Android. Его позиционированием занимается данный класс.
	private View placedView;

	// Три элемента Android (два занимают пространство, один - содержит Android View), которые позиционируют placedView.
	private LinearLayout verticalLayout;

	/**
	 * Empty view whose height pushes the row down by top pixels.
	 */
	private View topSpacer;

	/**
	 * Row that holds leftSpacer and placedView side by side.
	 */
	private LinearLayout horizontalLayout;

	/**
	 * Empty view whose width pushes placedView right by left pixels.
	 */
	private View leftSpacer;

	/**
	 * Bounds start at position 0,0 with size 1 by 1, but the constructor does not apply them.
	 * Until a setter runs, the spacers stay 1 px and placedView wraps its content.
	 */
	private int left = 0;

	private int top = 0;

	private int width = 1;

	private int height = 1;

	public MyAbsoluteLayout(Activity parentActivity, View placedView){

		this.placedView = placedView;

		// Создаем макет Android, который позиционирует Android View.

		verticalLayout = new LinearLayout(parentActivity);
		verticalLayout.setOrientation(LinearLayout.VERTICAL);

		topSpacer = new View(parentActivity);
		LinearLayout.LayoutParams topSpacerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
		verticalLayout.addView(topSpacer, topSpacerParams);

		horizontalLayout = new LinearLayout(parentActivity);
		horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams horizontalLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		verticalLayout.addView(horizontalLayout, horizontalLayoutParams);

		leftSpacer = new View(parentActivity);
		LinearLayout.LayoutParams leftSpacerParams = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.FILL_PARENT);
		horizontalLayout.addView(leftSpacer, leftSpacerParams);

		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// placedView must not have a parent yet, since Android refuses to add a view that already
		// has one.
		horizontalLayout.addView(placedView, viewParams);

		LinearLayout.LayoutParams verticalLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// addContentView layers the container over the activity's existing content instead of
		// replacing it.
		parentActivity.addContentView(verticalLayout, verticalLayoutParams);
	}

	// Убрать созданные View.
	public void removeView(){
		// The view is detached from the row first so it can be added to another parent afterwards;
		// then the container is taken off the activity content.
		ViewParent parent = placedView.getParent();
		if (parent instanceof ViewGroup){
			((ViewGroup) parent).removeView(placedView);
		}

		parent = verticalLayout.getParent();
		if (parent instanceof ViewGroup){
			((ViewGroup) parent).removeView(verticalLayout);
		}
	}

	// Функции работы с размерами и позицией View:

	public void setLeft(int left){
		this.left = left;
		applyAlignment();
	}

	public int getLeft(){
		return left;
	}

	public void setTop(int top){
		this.top = top;
		applyAlignment();
	}

	public int getTop(){
		return top;
	}

	public void setWidth(int width){
		this.width = width;
		applyAlignment();
	}

	public int getWidth(){
		return width;
	}

	public void setHeight(int height){
		this.height = height;
		applyAlignment();
	}

	public int getHeight(){
		return height;
	}

	public boolean areBoundsEqualTo(int left, int top, int width, int height){
		if (this.left == left && this.top == top && this.width == width && this.height == height){
			return true;
		}
		else{
			return false;
		}
	}

	public boolean setBounds(int left, int top, int width, int height){
		// Returns false and skips the relayout when nothing changed, so callers can tell whether
		// bounds moved. Unlike the single setters, all four values are applied with one
		// applyAlignment call.
		if (areBoundsEqualTo(left, top, width, height)){
			return false;
		}
		else{
			this.left = left;
			this.top = top;
			this.width = width;
			this.height = height;
			applyAlignment();
			return true;
		}
	}

	public void setGravity(int gravity){
		// Sets how the row aligns its children, the spacer and placedView.
		horizontalLayout.setGravity(gravity);
	}

	// Размеры разделителей задают позицию View, размеры View - его ширину и высоту.
	public void applyAlignment(){
		// The paddings are fixed at zero, so the spacers equal left and top exactly and the view
		// gets width and height unchanged.
		int leftPadding = 0;
		int rightPadding = 0;
		int topPadding = 0;
		int bottomPadding = 0;
		leftSpacer.setLayoutParams(new LinearLayout.LayoutParams(Math.round(left + leftPadding), ViewGroup.LayoutParams.FILL_PARENT));
		topSpacer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, Math.round(top + topPadding)));
		placedView.setLayoutParams(new LinearLayout.LayoutParams(Math.round(width - leftPadding - rightPadding), Math.round(height - topPadding - bottomPadding)));
	}
}
//////////////////////////////////////////////////////////////////////////
////                                                                  ////   
////         Конец класса обеспечения макета View                     ////
////                                                                  ////
//////////////////////////////////////////////////////////////////////////
