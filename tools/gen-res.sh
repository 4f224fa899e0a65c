#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (after dependency:copy-dependencies copied every AAR
# to target/aar-files/). 0) links every file of src/main/java that tools/build-excludes.txt does not
# list into target/src-build (the build's source root); 1) unpacks each AAR to target/aar/ and merges
# its classes.jar (+libs/*.jar) into target/classes; 2) runs Debian's aapt over the app's res + every
# AAR's res -> R.java for the app package, the extra project packages and every AAR package, plus
# target/resources.ap_; 3) writes Robolectric's test_config.properties.
set -euo pipefail
BASE="${1:-$(pwd)}"; cd "$BASE"
T=target; AAR=$T/aar; GEN=$T/generated-sources/r; SRC=$T/src-build
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.tool.matrix_talentedme
EXTRA=(com.tool.supertalent com.tool.componentbase
       com.daltedex.dialer.base.baseutil com.daltedex.dialer.base.project com.daltedex.business
       com.daltedex.permission com.daltedex.module_pixelpaint com.kwad.sdk com.gbmx.aw com.compat)
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }
mkdir -p $T/classes $GEN $T/test-classes/com/android/tools

# 0) the build's sources: src/main/java less the excluded list (first column of each line)
rm -rf $SRC $T/kotlin-classes; mkdir -p $SRC
{ grep -v '^\s*#' tools/build-excludes.txt || true; } | awk 'NF{print $1}' | sort -u > $T/excluded.txt
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) \
  | comm -23 - $T/excluded.txt | while read -r f; do
    mkdir -p "$SRC/$(dirname "$f")"; ln -s "$BASE/src/main/java/$f" "$SRC/$f"; done

RES_ARGS=(-S src/main/res)
shopt -s nullglob
for f in $T/aar-files/*.aar; do   # unpack each AAR once (re-unpack when the .aar is newer)
  d=$AAR/$(basename "$f" .aar)
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
    [ -d "$d/res" ] && python3 "$BASE/tools/fix-aar-res.py" "$d/res"; fi
done
for d in "$AAR"/*/; do
  d=${d%/}
  for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qo "$j" -d $T/classes; done
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && EXTRA+=("$p")
  fi
done
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
EXTRA_PKGS=$(printf '%s\n' "${EXTRA[@]}" | grep -vx "$APP_PKG" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" "${ASSETS[@]}" -I "$FRAMEWORK" \
  -J $GEN --custom-package $APP_PKG --extra-packages "$EXTRA_PKGS" \
  -F $T/resources.ap_
# test class path copy of android-all without android.os.Build* (see surefire config in pom.xml)
AA=$HOME/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar
if [ ! -f $T/android-all-nobuild.jar ] || [ "$AA" -nt $T/android-all-nobuild.jar ]; then
  cp "$AA" $T/android-all-nobuild.jar && zip -q -d $T/android-all-nobuild.jar 'android/os/Build.class' 'android/os/Build$*'
fi
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$BASE/$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
