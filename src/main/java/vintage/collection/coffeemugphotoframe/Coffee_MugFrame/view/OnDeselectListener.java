/*
 * Callback interface with one no-argument method, onDeselect.
 */
package vintage.collection.coffeemugphotoframe.Coffee_MugFrame.view;

public interface OnDeselectListener {
    void onDeselect();
}
