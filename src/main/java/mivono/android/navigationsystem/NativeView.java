/*
 * Contract for a view that can be shown, hidden, queried for position and size, and repositioned.
 */
package mivono.android.navigationsystem;

public interface NativeView {
    public void show();
    public void hide();

    public int getLeft();
    public int getTop();
    public int getHeight();
    public int getWidth();

    public void setBounds(int left, int top, int width, int height);
}
