#!/usr/bin/env bash
# Developer aid: aapt + javac of the whole tree into OUT (default /tmp/check-$USER-$$), without touching target/.
# Needs one `mvn generate-sources dependency:build-classpath -Dmdep.outputFile=target/classpath.txt` first.
# Prints aapt's errors, then javac's error lines (grep them for your files).
set -u
base=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-/tmp/check-$$}
rm -rf "$out"; mkdir -p "$out/r" "$out/classes"
res=() packages=()
for dir in "$base"/target/aars/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -f "$dir/AndroidManifest.xml" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk -J "$out/r" > "$out/aapt.txt" 2>&1 \
  || { echo "AAPT FAILED:"; cat "$out/aapt.txt"; }
find "$base/src/main/java" "$base/stubs" "$out/r" -name '*.java' > "$out/sources.txt"
[ -d "$base/src/test/java" ] && [ "${TESTS:-0}" = 1 ] && find "$base/src/test/java" -name '*.java' >> "$out/sources.txt"
javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xmaxerrs 100000 -d "$out/classes" \
  -cp "$base/target/classes:$(cat "$base/target/classpath.txt")" @"$out/sources.txt" > "$out/javac.txt" 2>&1
grep -E "\.java:[0-9]+: error" "$out/javac.txt" | sed "s|$base/||" > "$out/errors.txt"
echo "javac errors: $(wc -l < "$out/errors.txt") (full output: $out/javac.txt, error lines: $out/errors.txt)"
