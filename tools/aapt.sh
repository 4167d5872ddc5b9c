#!/usr/bin/env bash
# Stands in for the Android Gradle plugin's resource step (run by Maven at generate-sources):
# unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes on the
# class path (target/classes), links the app's and the AARs' resources with Debian's aapt into
# R.java (target/generated-sources/r) and the resource apk that Robolectric reads.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")/.."
# the build folder (mvn -Dbuild.dir=... for a build of one's own)
t=$(realpath -m "${BUILD_DIR:-target}")
# tools/check.sh links into its own folder
gen=${2:-$t/generated-sources/r}
mkdir -p $t/classes $t/test-classes/com/android/tools $gen $t/res
res=() pkgs=()
for aar in $t/aar/*.aar; do
    d=$t/res/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
        unzip -q -o "$aar" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $t/classes
        for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $t/classes; done
        if [ -d "$d/res" ]; then
            # Debian's aapt (v10) reads an older resource syntax than the AARs are written in
            rm -rf "$d"/res/*-v31 "$d"/res/*-v33 "$d"/res/*-v34
            find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#<id name="([^"]*)">[^<]*</id>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[A-Za-z]*") format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*" (name="android:[A-Za-z]*")#<attr \1#g' \
                -e 's# android:lStar="[^"]*"##g' \
                -e 's#<attr name="android:lStar"[^/]*/>#<attr name="android_lStar" format="float"/>#g' \
                -e 's#([^+])@id/#\1@+id/#g'
            find "$d/res" -path '*values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
                -e 's#<dimen name="([^"]*)">([0-9.]+)%</dimen>#<item name="\1" type="dimen" format="float">0.\2</item>#g'
        fi
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$framework" -J $gen -F $(dirname $gen)/resources.ap_ \
    --extra-packages "$extra"
[ -n "${2:-}" ] && exit 0
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$t/generated-sources/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.garlarix.main
PROPS
