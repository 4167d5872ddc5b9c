#!/usr/bin/env bash
# Compiles every source into a private folder and prints javac's errors, without touching
# target/ (so that several people can check at once). Run `mvn -q generate-sources` once first.
cd "$(dirname "$0")/.."
o=$(mktemp -d)
[ -f target/cp.txt ] || mvn -q -B -o dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test >/dev/null
# R.java is linked again only when the resources change
key=$(find src/main/res src/main/AndroidManifest.xml -type f -exec md5sum {} + 2>/dev/null | sort | md5sum | cut -c1-12)
r=target/rcache/$key
if [ ! -d $r/r ]; then
    mkdir -p $r
    bash tools/aapt.sh /usr/share/android-framework-res/framework-res.apk $r/r >&2 || { echo "aapt failed" >&2; rm -rf $r; }
fi
src=$(find src/main/java src/test/java stubs launcher $r/r -name '*.java' 2>/dev/null)
javac -J-XX:TieredStopAtLevel=1 -nowarn -Xmaxerrs 10000 -encoding UTF-8 -proc:none -d $o/classes -cp "target/classes:$(cat target/cp.txt)" $src 2>&1 | grep -v '^Note:'
rm -rf $o
