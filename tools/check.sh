#!/usr/bin/env bash
# Compiles every source into a private folder and prints javac's errors, without touching
# target/ (so that several people can check at once). Run `mvn -q generate-sources` once first.
cd "$(dirname "$0")/.."
o=$(mktemp -d)
[ -f target/cp.txt ] || mvn -q -B -o dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test >/dev/null
bash tools/aapt.sh /usr/share/android-framework-res/framework-res.apk $o/gen/r >&2 || echo "aapt failed" >&2
src=$(find src/main/java src/test/java stubs launcher $o/gen/r -name '*.java' 2>/dev/null)
javac -nowarn -Xmaxerrs 10000 -encoding UTF-8 -proc:none -d $o/classes -cp "target/classes:$(cat target/cp.txt)" $src 2>&1 | grep -v '^Note:'
rm -rf $o
