/*
 * Prints generated resource ids as eight-digit hex values, so their byte layout can be read
 * directly.
 */
import com.google.android.gms.R;

public class ResourceIds {
    public static void main(String[] args) {
        System.out.printf("R.string.ApplicationName = 0x%08x%n", R.string.ApplicationName);
        System.out.printf("R.layout.splash = 0x%08x%n", R.layout.splash);
        System.out.printf("R.array.barcodeTypes = 0x%08x%n", R.array.barcodeTypes);
        // Reads the attribute through the styleable array and its index, so it can be printed
        // beside R.attr.title for comparison.
        int title = R.styleable.Toolbar[R.styleable.Toolbar_title];
        System.out.printf("R.styleable.Toolbar[R.styleable.Toolbar_title] = 0x%08x (R.attr.title = 0x%08x)%n",
                title, R.attr.title);
    }
}
