#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after dependency:build-classpath
# wrote target/aars.txt (every AAR of compile+test scope, ":"-separated, Maven order).
#  1. unpacks each AAR into target/aar/<name>/ and its classes.jar (+ libs/*.jar)
#     into target/classes, so kotlinc, javac and surefire see them;
#  2. compiles src/main/res + every AAR's res/ with Debian's aapt (v1) against
#     framework-res.apk (API 29): R.java for the app and every library package,
#     and target/resources.ap_ (resources.arsc + binary manifest + assets);
#  3. writes com/android/tools/test_config.properties for Robolectric (binary resources:
#     4.18.1 reads only these three keys; assets come from the .ap_).
set -euo pipefail
BASE=$1; T=$BASE/target
APP_PKG=com.lorriro.radiocorp
EXTRA_PKGS=com.lorriro.tritonplayer:com.pelvetia.rn       # extra app-side R packages, ':'-separated
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }

# aapt v1 rejects forward references (@id/x before @+id/x in the same file): make them all @+id
fix_fwd_ids() { find "$1" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +; }

# the AAR set changed (or first run): start target/aar and target/classes afresh
cmp -s "$T/aars.txt" "$T/aar/.list" || rm -rf "$T/aar" "$T/classes"
rm -rf "$T/app-res" "$T/assets"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/assets" "$T/test-classes/com/android/tools"
# aapt v1 knows no res/navigation type: stage the app's res with navigation/ as xml/
# (@navigation/x -> @xml/x); R.navigation is added back to R.java below
cp -r "$BASE/src/main/res" "$T/app-res"
navs=""
for nd in "$T"/app-res/navigation*; do
  [ -d "$nd" ] || continue
  xd=$T/app-res/xml${nd##*/navigation}; mkdir -p "$xd"; mv "$nd"/* "$xd"/; rmdir "$nd"
  for f in "$xd"/*.xml; do n=$(basename "$f" .xml); navs=${navs:+$navs|}$n; done
done
find "$T/app-res" -name '*.xml' -exec sed -i 's#@\(+\?\)navigation/#@\1xml/#g' {} +
fix_fwd_ids "$T/app-res"
res_args=(-S "$T/app-res")
pkgs=$EXTRA_PKGS
while IFS= read -r aar; do
  [ -n "$aar" ] || continue
  d=$T/aar/$(basename "$aar" .aar)
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; unzip -q -o "$aar" -d "$d" -x 'jni/*' 'prefab/*' || [ $? -eq 11 ]  # 11: nothing to exclude
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"
    done
    # aapt v1 syntax: <id name=x/> -> <item type="id" name=x/>; no format= on android: attrs
    [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name=#<item type="id" name=#g; s#</id>#</item>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      -e '/<attr name="android:lStar"\/>/d' {} +
    [ -d "$d/res" ] && fix_fwd_ids "$d/res"
    touch "$d/.done"
  fi
  # higher priority first: the app, then the AARs in Maven's order (dependents before dependencies)
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/assets/"
  # a library whose R.txt is not empty reads its own R class at run time
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    case ":$pkgs:" in *":$p:"*) ;; *) pkgs=$pkgs:$p ;; esac
  fi
done < <(tr ":" "\n" < "$T/aars.txt")
cp "$T/aars.txt" "$T/aar/.list"
rm -rf "$T/classes/module-info.class" "$T/classes/META-INF/versions" "$T"/classes/META-INF/*.{SF,RSA,DSA}
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$T/assets/"

aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$T/assets" \
  -I "$FRAMEWORK" --extra-packages "$pkgs" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

# core >= 1.7 reads R.styleable.ColorStateListItem_android_lStar (API 31, unknown to the API 29
# framework, dropped above): point it at the styleable's app-namespace lStar, which no XML sets
{ grep -rl 'int ColorStateListItem_lStar = ' "$T/generated-sources/r" || true; } | xargs -r sed -i -E \
  's#^( *public static final int )ColorStateListItem_lStar = ([0-9]+);#&\n\1ColorStateListItem_android_lStar = \2;#'

# R.navigation.<graph> = R.xml.<graph> in the app's R classes
if [ -n "$navs" ]; then
  for p in $APP_PKG ${EXTRA_PKGS//:/ }; do
    f=$T/generated-sources/r/${p//.//}/R.java
    block=$(sed -n '/class xml {/,/}/p' "$f" | grep -E " int ($navs)=")
    sed -i '$d' "$f"; printf '    public static final class navigation {\n%s\n    }\n}\n' "$block" >> "$f"
  done
fi

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
EOF
