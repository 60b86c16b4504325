// Rewrites, in place, the class files of a jar that name Android support-library classes so that
// they name the androidx (and material) classes of the same API instead, as Android's Jetifier does
// for an app build. Needed for io.github.scwang90's SmartRefreshLayout 2.x AARs, which are compiled
// against the support library. Only the names in MAP are rewritten; a jar naming none is left as it
// is. Run: java build/Jetify.java <jar>
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class Jetify {
    /**
     * Insertion order fixes the order of NAME's alternatives, but the lookahead makes that order
     * harmless: in "android/support/v4/view/NestedScrollingParentHelper" the shorter
     * NestedScrollingParent matches first, fails because 'H' follows, and the regex backtracks to
     * the Helper alternative.
     */
    static final Map<String, String> MAP = new LinkedHashMap<>();

    static {
        for (String a : new String[]{"NonNull", "Nullable", "ColorInt", "ColorRes", "IdRes", "FloatRange",
                "DrawableRes", "RestrictTo", "StringRes", "DimenRes", "LayoutRes", "IntRange", "Keep"}) {
            MAP.put("android/support/annotation/" + a, "androidx/annotation/" + a);
        }
        for (String v : new String[]{"NestedScrollingParent", "NestedScrollingParentHelper", "NestedScrollingChild",
                "NestedScrollingChildHelper", "ViewCompat", "ScrollingView"}) {
            MAP.put("android/support/v4/view/" + v, "androidx/core/view/" + v);
        }
        MAP.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        MAP.put("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView");
        MAP.put("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat");
        for (String f : new String[]{"Fragment", "FragmentManager", "FragmentActivity"}) {
            MAP.put("android/support/v4/app/" + f, "androidx/fragment/app/" + f);
        }
        MAP.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
        MAP.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
        MAP.put("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
    }

    /** A mapped name, whole: not followed by more of a name ('$' for a nested class may follow). */
    static final Pattern NAME;

    static {
        // Each key is quoted so its '/' characters are taken literally and joined with '|' into
        // one alternation, giving one scan per string.
        StringBuilder alternatives = new StringBuilder();
        for (String k : MAP.keySet()) {
            if (alternatives.length() > 0) alternatives.append('|');
            alternatives.append(Pattern.quote(k));
        }
        // Only letters, digits and '_' are refused after a name, so descriptors such as
        // "Landroid/support/annotation/Keep;" or nested names like
        // "ViewPager$OnPageChangeListener" still match.
        NAME = Pattern.compile("(" + alternatives + ")(?![A-Za-z0-9_])");
    }

    public static void main(String[] args) throws IOException {
        Path jar = Path.of(args[0]);
        // The temporary jar is made beside the input so the later move stays within one directory
        // and can replace the original.
        Path out = Files.createTempFile(jar.getParent(), "jetify", ".jar");
        int changed = 0;
        try (ZipFile in = new ZipFile(jar.toFile());
             ZipOutputStream zos = new ZipOutputStream(Files.newOutputStream(out))) {
            // Each entry is copied under a fresh ZipEntry carrying only its name, so the output's
            // compression and times come from ZipOutputStream's defaults.
            for (ZipEntry e : java.util.Collections.list(in.entries())) {
                byte[] data;
                try (InputStream is = in.getInputStream(e)) {
                    data = is.readAllBytes();
                }
                if (e.getName().endsWith(".class")) {
                    byte[] rewritten = rewrite(data);
                    // This is an identity test: rewrite returns the very array it was given when
                    // no name changed, so only rewritten classes are counted.
                    if (rewritten != data) {
                        changed++;
                        data = rewritten;
                    }
                }
                zos.putNextEntry(new ZipEntry(e.getName()));
                zos.write(data);
                zos.closeEntry();
            }
        }
        // With nothing changed the original jar is never touched and the temporary copy is
        // discarded.
        if (changed > 0) {
            Files.move(out, jar, StandardCopyOption.REPLACE_EXISTING);
            System.out.println("jetify: " + changed + " classes in " + jar);
        } else {
            Files.delete(out);
        }
    }

    /** The class file with its constant pool's names rewritten, or the same array when none is. */
    static byte[] rewrite(byte[] data) throws IOException {
        // Only the header and constant pool are parsed; every later byte is copied without being
        // read.
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(data));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(data.length + 256);
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeInt(in.readInt());          // magic
        out.writeShort(in.readUnsignedShort()); // minor
        out.writeShort(in.readUnsignedShort()); // major
        // The count is one more than the number of slots, since slots are numbered from 1, hence
        // the loop starting at 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: { // Utf8
                    int length = in.readUnsignedShort();
                    byte[] bytes = new byte[length];
                    in.readFully(bytes);
                    // ISO-8859-1 maps each byte to one char and back, so the modified-UTF-8 bytes,
                    // including non-ASCII ones, survive the round trip exactly; every mapped name
                    // is ASCII.
                    String s = new String(bytes, StandardCharsets.ISO_8859_1);
                    // This cheap test skips the regex for the many strings that cannot hold a
                    // mapped name.
                    if (s.contains("android/support/")) {
                        Matcher m = NAME.matcher(s);
                        StringBuilder sb = new StringBuilder();
                        while (m.find()) {
                            // m.group(1) is exactly one MAP key, so the lookup never yields null;
                            // quoteReplacement keeps any '$' or '\' in the target literal.
                            m.appendReplacement(sb, Matcher.quoteReplacement(MAP.get(m.group(1))));
                        }
                        m.appendTail(sb);
                        String r = sb.toString();
                        if (!r.equals(s)) {
                            changed = true;
                            bytes = r.getBytes(StandardCharsets.ISO_8859_1);
                        }
                    }
                    // The length is written from the possibly longer new bytes, e.g.
                    // "android/support/annotation/Keep" (31 bytes) becomes
                    // "androidx/annotation/Keep" (24 bytes).
                    out.writeShort(bytes.length);
                    out.write(bytes);
                    break;
                }
                case 3: case 4: // Integer, Float
                    out.writeInt(in.readInt());
                    break;
                case 5: case 6: // Long, Double: two slots
                    out.writeLong(in.readLong());
                    // Long and Double fill two slots, so the index skips one: with a Long at slot
                    // 3, the next entry read is slot 5.
                    i++;
                    break;
                case 7: case 8: case 16: case 19: case 20: // Class, String, MethodType, Module, Package
                    out.writeShort(in.readUnsignedShort());
                    break;
                case 9: case 10: case 11: case 12: case 17: case 18: // refs, NameAndType, Dynamic, InvokeDynamic
                    out.writeInt(in.readInt());
                    break;
                case 15: // MethodHandle
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                // An unknown tag leaves no way to know the entry's size, so parsing cannot
                // continue.
                default:
                    throw new IOException("unknown constant pool tag " + tag);
            }
        }
        // Returning the input array lets main detect the unchanged case by identity.
        if (!changed) {
            return data;
        }
        // Fields, methods and attributes refer to the pool by index, not by offset, so they stay
        // valid when Utf8 entries change length.
        byte[] rest = in.readAllBytes();
        out.write(rest);
        out.flush();
        return buffer.toByteArray();
    }
}
