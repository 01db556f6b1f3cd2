// Stands in for android-gif-drawable's GifDrawable (the served one needs a native library): only its type is used.
package pl.droidsonroids.gif;

public class GifDrawable {
}
