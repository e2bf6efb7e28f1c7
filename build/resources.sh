#!/usr/bin/env bash
# Unzips the .aar libraries and builds the resource table with aapt2 (called by pom.xml).
# R.java stays the app's R: its numbers become aapt2's stable ids, and only the libraries' R
# classes are kept from what aapt2 generates.
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=$1
T=target; A=$T/aar; OUT=$T/aapt; GEN=$T/generated-sources/aapt
for n in sweetalert progress bugly monitor; do
  rm -rf "$A/$n"; mkdir -p "$A/$n"; unzip -q -o "$A/$n.aar" -d "$A/$n"
done
mkdir -p $T/classes
for n in sweetalert progress bugly; do
  unzip -q -o "$A/$n/classes.jar" -d $T/classes -x 'META-INF/*'
done
rm -rf "$OUT" "$GEN"; mkdir -p "$OUT" "$GEN"
aapt2 compile --dir "$A/progress/res" -o "$OUT/progress.zip"
aapt2 compile --dir "$A/sweetalert/res" -o "$OUT/sweetalert.zip"
aapt2 compile --dir src/main/res -o "$OUT/app.zip"
awk '/public static final class/ { type = $5; next }
     type != "" && type != "styleable" && /public static final int/ {
       line = $0; sub(/.*public static final int[ \t]*/, "", line); gsub(/[ \t;]/, "", line)
       split(line, kv, "="); v = kv[2]
       if (v !~ /^0x/) v = sprintf("0x%08x", v + 0)
       print "com.belbedex.taiyang:" type "/" kv[1] " = " v }' \
  src/main/java/com/belbedex/taiyang/R.java > "$OUT/ids.txt"
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --stable-ids "$OUT/ids.txt" \
  --java "$GEN" --extra-packages cn.pedant.SweetAlert:com.pnikosis.materialishprogress \
  --auto-add-overlay "$OUT/progress.zip" -R "$OUT/sweetalert.zip" -R "$OUT/app.zip" -o "$OUT/app.apk"
rm "$GEN/com/belbedex/taiyang/R.java"
