// Unpacks the project's AAR dependencies and runs Debian's aapt on the app's and the AARs' resources.
// Run by exec-maven-plugin in the generate-sources phase as a single-file Java program:
//   java build/AndroidResources.java <project.basedir> <project.build.directory> <framework-res.apk>
// Inputs, written just before by maven-dependency-plugin:build-classpath:
//   target/aar/main.txt   AAR files of compile+runtime scope, in pom order (path-separator separated)
//   target/aar/all.txt    AAR files of every scope (adds the test-only ones: androidx.test:monitor, ...)
// Outputs:
//   target/classes/                  classes.jar (+ libs/*.jar) of every main AAR, unzipped
//   target/test-classes/             classes.jar of every test-only AAR, unzipped
//   target/generated-sources/aapt/   R.java of the app package, plus a small R for each AAR package
//   target/resources.ap_             the resources apk (binary manifest, resources.arsc, res/)
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidResources {
  // Debian's framework-res.apk is Android 10 (API 29): aapt skips AAR resource dirs with a higher -vNN.
  static final String MAX_RES_VERSION = "29";

  public static void main(String[] args) throws Exception {
    Path base = Paths.get(args[0]).toAbsolutePath();
    Path build = Paths.get(args[1]).toAbsolutePath();
    Path fw = Paths.get(args.length > 2 ? args[2] : "/usr/share/android-framework-res/framework-res.apk");
    if (!Files.isRegularFile(fw)) fail(fw + " not found: apt-get install aapt android-framework-res");
    try {
      new ProcessBuilder("aapt", "version").redirectErrorStream(true).start().waitFor();
    } catch (IOException e) {
      fail("aapt not found: apt-get install aapt android-framework-res");
    }

    Path manifest = base.resolve("src/main/AndroidManifest.xml");
    Path appRes = base.resolve("src/main/res");
    Path assets = base.resolve("src/main/assets");
    Path aarDir = build.resolve("aar");
    Path unpacked = aarDir.resolve("unpacked");
    Path gen = build.resolve("generated-sources/aapt");
    Path apk = build.resolve("resources.ap_");
    Path classes = build.resolve("classes");
    Path testClasses = build.resolve("test-classes");

    List<Path> mainAars = readList(aarDir.resolve("main.txt"));
    List<Path> allAars = readList(aarDir.resolve("all.txt"));
    List<Path> testAars = new ArrayList<>(allAars);
    testAars.removeAll(mainAars);

    // Skip the work when nothing that goes into it changed since the last run.
    String stamp = fingerprint(base, mainAars, testAars, fw, manifest, appRes, assets);
    Path stampFile = aarDir.resolve("stamp");
    if (Files.isRegularFile(stampFile) && Files.readString(stampFile).equals(stamp)
        && Files.isRegularFile(apk) && Files.isDirectory(gen)
        && Files.isRegularFile(classes.resolve(".aar-classes")) && Files.isRegularFile(testClasses.resolve(".aar-classes"))) {
      System.out.println("[android-resources] up to date");
      return;
    }
    // Forget what earlier runs unzipped into target/classes and target/test-classes (an AAR may be gone).
    Path extractedList = aarDir.resolve("extracted.txt");
    if (Files.isRegularFile(extractedList)) {
      for (String f : Files.readAllLines(extractedList)) Files.deleteIfExists(Paths.get(f));
    }
    deleteTree(unpacked);
    deleteTree(gen);
    Files.createDirectories(unpacked);
    Files.createDirectories(gen);

    Set<String> frameworkAttrs = frameworkAttrs(fw);
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m",
        "--auto-add-overlay", "--no-version-vectors", "--max-res-version", MAX_RES_VERSION,
        "-M", manifest.toString(), "-S", appRes.toString()));
    Map<String, Path> libPackages = new LinkedHashMap<>(); // AAR package -> its R.txt

    for (Path aar : mainAars) {
      Path dir = unpack(aar, unpacked, classes);
      Path res = dir.resolve("res");
      if (Files.isDirectory(res) && hasFiles(res)) {
        fixResources(res, frameworkAttrs);
        cmd.add("-S");
        cmd.add(res.toString());
      }
      Path rtxt = dir.resolve("R.txt");
      if (Files.isRegularFile(rtxt) && Files.size(rtxt) > 0) {
        libPackages.put(manifestPackage(dir.resolve("AndroidManifest.xml")), rtxt);
      }
    }
    for (Path aar : testAars) unpack(aar, unpacked, testClasses);
    Files.write(extractedList, extracted);
    Files.writeString(Files.createDirectories(classes).resolve(".aar-classes"), "unzipped from AARs by build/AndroidResources.java\n");
    Files.writeString(Files.createDirectories(testClasses).resolve(".aar-classes"), "unzipped from AARs by build/AndroidResources.java\n");

    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    Path symbols = aarDir.resolve("symbols");
    Files.createDirectories(symbols);
    cmd.addAll(List.of("-I", fw.toString(), "-J", gen.toString(),
        "--output-text-symbols", symbols.toString(), "-F", apk.toString()));
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String aaptOut = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    if (p.waitFor() != 0) {
      System.err.println(String.join(" ", cmd));
      System.err.println(aaptOut);
      fail("aapt failed");
    }

    // R classes of the AAR packages: each holds only that AAR's own symbols (its R.txt),
    // with the ids that aapt gave them in this app (symbols/R.txt), like Gradle does.
    String appPackage = manifestPackage(manifest);
    Map<String, String> ids = readSymbols(symbols.resolve("R.txt"));
    for (Map.Entry<String, Path> e : libPackages.entrySet()) {
      if (e.getKey().equals(appPackage)) continue;
      writeLibraryR(e.getKey(), e.getValue(), ids, gen);
    }
    Files.write(aarDir.resolve("missing-symbols.txt"), missing);
    Files.writeString(stampFile, stamp);
    System.out.println("[android-resources] " + mainAars.size() + " AARs (+" + testAars.size()
        + " test-only) unpacked; aapt: " + (cmd.stream().filter("-S"::equals).count()) + " res dirs -> "
        + base.relativize(apk) + ", R for " + appPackage + " + " + libPackages.size() + " AAR packages"
        + (missing.isEmpty() ? "" : "; " + missing.size() + " AAR symbols not in the app (target/aar/missing-symbols.txt)"));
  }

  // ---------------------------------------------------------------- AARs

  static Path unpack(Path aar, Path unpacked, Path classesOut) throws IOException {
    String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
    Path dir = unpacked.resolve(name);
    unzip(Files.newInputStream(aar), dir, n -> true);
    List<Path> jars = new ArrayList<>();
    if (Files.isRegularFile(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
    Path libs = dir.resolve("libs");
    if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
      s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add);
    }
    for (Path jar : jars) {
      unzip(Files.newInputStream(jar), classesOut,
          n -> !n.equals("META-INF/MANIFEST.MF") && !n.endsWith("module-info.class"));
    }
    return dir;
  }

  // files unzipped into target/classes and target/test-classes
  static final List<String> extracted = new ArrayList<>();

  static void unzip(InputStream in, Path to, java.util.function.Predicate<String> keep) throws IOException {
    try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(in))) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        if (!keep.test(e.getName())) continue;
        Path out = to.resolve(e.getName()).normalize();
        if (!out.startsWith(to)) throw new IOException("bad zip entry " + e.getName());
        if (e.isDirectory()) { Files.createDirectories(out); continue; }
        Files.createDirectories(out.getParent());
        Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        if (to.endsWith("classes") || to.endsWith("test-classes")) extracted.add(out.toString());
      }
    }
  }

  static String manifestPackage(Path manifest) throws IOException {
    Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
    if (!m.find()) fail("no package in " + manifest);
    return m.group(1);
  }

  // ------------------------------------------- AAR resources -> aapt(1) dialect

  // AARs are built for aapt2; Debian's aapt is aapt1 with Android 10's framework. Rewrites:
  //  <macro> (aapt2 only): inlined wherever @macro/NAME is used, then removed
  //  <id name="x"/>                -> <item type="id" name="x"/>
  //  <dimen name="x">30%</dimen>   -> <item name="x" type="dimen">30%</item>
  //  declare-styleable: duplicate <attr> dropped; <attr name="android:x" format=.../> loses its
  //    format; android:x unknown to API 29 becomes a local attr android_x, so that the field
  //    R.styleable.Foo_android_x which the AAR's classes read still exists
  //  layouts etc.: "@id/x" -> "@+id/x" (aapt1 does not accept forward references to ids)
  static final Pattern MACRO = Pattern.compile("\\s*<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)\\s*</dimen>");
  static final Pattern STYLEABLE = Pattern.compile("<declare-styleable\\b.*?</declare-styleable>", Pattern.DOTALL);
  static final Pattern ATTR = Pattern.compile("<attr\\b[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);
  static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");

  static void fixResources(Path res, Set<String> frameworkAttrs) throws IOException {
    List<Path> xmls;
    try (Stream<Path> s = Files.walk(res)) {
      xmls = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
    }
    Map<String, String> macros = new HashMap<>();
    for (Path f : xmls) {
      if (!isValues(f)) continue;
      Matcher m = MACRO.matcher(Files.readString(f));
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }
    for (Path f : xmls) {
      String s = Files.readString(f, StandardCharsets.UTF_8);
      String o = s;
      if (!macros.isEmpty()) {
        s = MACRO.matcher(s).replaceAll("");
        for (int i = 0; i < 10 && MACRO_REF.matcher(s).find(); i++) {
          s = MACRO_REF.matcher(s).replaceAll(r -> Matcher.quoteReplacement(
              macros.getOrDefault(r.group(1), r.group())));
        }
      }
      if (isValues(f)) {
        s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
        s = PERCENT_DIMEN.matcher(s).replaceAll("<item name=\"$1\" type=\"dimen\">$2</item>");
        s = STYLEABLE.matcher(s).replaceAll(r -> Matcher.quoteReplacement(fixStyleable(r.group(), frameworkAttrs)));
      } else {
        s = s.replace("\"@id/", "\"@+id/");
      }
      if (!s.equals(o)) Files.writeString(f, s, StandardCharsets.UTF_8);
    }
  }

  static String fixStyleable(String styleable, Set<String> frameworkAttrs) {
    Set<String> seen = new HashSet<>();
    return ATTR.matcher(styleable).replaceAll(r -> {
      Matcher n = NAME.matcher(r.group());
      if (!n.find()) return Matcher.quoteReplacement(r.group());
      String name = n.group(1);
      if (!seen.add(name)) return "";
      if (!name.startsWith("android:")) return Matcher.quoteReplacement(r.group());
      String local = name.substring("android:".length());
      if (frameworkAttrs.contains(local)) return "<attr name=\"" + name + "\"/>";
      return "<attr name=\"android_" + local
          + "\" format=\"reference|color|float|dimension|string|integer|boolean|fraction\"/>";
    });
  }

  static boolean isValues(Path f) {
    return f.getParent().getFileName().toString().startsWith("values");
  }

  static Set<String> frameworkAttrs(Path fw) throws Exception {
    Process p = new ProcessBuilder("aapt", "dump", "resources", fw.toString())
        .redirectError(ProcessBuilder.Redirect.INHERIT).start();
    Set<String> attrs = new HashSet<>();
    Pattern a = Pattern.compile(" android:attr/([A-Za-z0-9_]+):");
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
      for (String line; (line = r.readLine()) != null; ) {
        Matcher m = a.matcher(line);
        if (m.find()) attrs.add(m.group(1));
      }
    }
    if (p.waitFor() != 0 || attrs.isEmpty()) fail("aapt dump resources " + fw + " failed");
    return attrs;
  }

  // ------------------------------------------------------------ library R

  // R.txt lines: "int attr foo 0x7f010001" and "int[] styleable Foo { 0x0101..., 0x7f01... }"
  static Map<String, String> readSymbols(Path rtxt) throws IOException {
    Map<String, String> m = new HashMap<>();
    for (String line : Files.readAllLines(rtxt)) {
      String[] t = line.split(" ", 4);
      if (t.length == 4) m.put(t[1] + " " + t[2], t[0] + " " + t[3]);
    }
    return m;
  }

  // symbols listed in an AAR's R.txt that the app's resource table lacks; left out of that AAR's R
  static final List<String> missing = new ArrayList<>();

  static void writeLibraryR(String pkg, Path libRtxt, Map<String, String> ids, Path gen) throws IOException {
    Map<String, StringBuilder> types = new TreeMap<>();
    for (String line : Files.readAllLines(libRtxt)) {
      String[] t = line.split(" ", 4);
      if (t.length < 3) continue;
      String key = t[1] + " " + t[2];
      String v = ids.get(key);
      if (v == null) { // a symbol that this app's resources do not have (e.g. defined only in -v31)
        missing.add(pkg + ".R." + t[1] + "." + t[2]);
        continue;
      }
      String[] tv = v.split(" ", 2);
      StringBuilder sb = types.computeIfAbsent(t[1], k -> new StringBuilder());
      sb.append("    public static final ").append(tv[0]).append(' ').append(t[2]).append(" = ")
          .append(tv[1]).append(";\n");
    }
    StringBuilder out = new StringBuilder("/* generated by build/AndroidResources.java */\npackage ")
        .append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    for (Map.Entry<String, StringBuilder> e : types.entrySet()) {
      out.append("  public static final class ").append(e.getKey()).append(" {\n    private ")
          .append(e.getKey()).append("() {}\n").append(e.getValue()).append("  }\n");
    }
    out.append("}\n");
    Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, out);
  }

  // ---------------------------------------------------------------- misc

  static String fingerprint(Path base, List<Path> main, List<Path> test, Path... inputs) throws Exception {
    MessageDigest md = MessageDigest.getInstance("SHA-256");
    List<Path> files = new ArrayList<>();
    files.add(base.resolve("build/AndroidResources.java"));
    files.addAll(main);
    files.add(Paths.get("--test--"));
    files.addAll(test);
    for (Path in : inputs) {
      if (Files.isDirectory(in)) try (Stream<Path> s = Files.walk(in)) {
        s.filter(Files::isRegularFile).sorted().forEach(files::add);
      } else files.add(in);
    }
    for (Path f : files) {
      md.update(f.toString().getBytes(StandardCharsets.UTF_8));
      if (Files.isRegularFile(f)) {
        md.update(Long.toString(Files.size(f)).getBytes(StandardCharsets.UTF_8));
        md.update(Long.toString(Files.getLastModifiedTime(f).toMillis()).getBytes(StandardCharsets.UTF_8));
      }
    }
    return HexFormat.of().formatHex(md.digest());
  }

  static List<Path> readList(Path f) throws IOException {
    if (!Files.isRegularFile(f)) return List.of();
    return Arrays.stream(Files.readString(f).trim().split(Pattern.quote(File.pathSeparator)))
        .filter(s -> !s.isBlank()).map(Paths::get).collect(Collectors.toList());
  }

  static boolean hasFiles(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
    }
  }

  static void fail(String msg) {
    System.err.println("[android-resources] ERROR: " + msg);
    System.exit(1);
  }
}
