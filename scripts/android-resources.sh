#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in
# target/aar (and target/test-aar), puts their classes on the class path, and has Debian's aapt make
# R.java and target/resources.ap_ from src/main/res and the AARs' res.
set -euo pipefail
base=${1:-.}
cd "$base"
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res_args=()
packages="com.jaydenxiao.common:com.taldatec.statistics"
for aar in $t/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ]; then mkdir -p "$d"; (cd "$d" && jar xf "../$(basename "$aar")"); fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qqo "$j" -x 'META-INF/*' -d $t/classes || [ $? = 11 ]; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    packages="$packages:$p"
  fi
done
for aar in $t/test-aar/*.aar; do
  [ -f "$t/aar/$(basename "$aar")" ] && continue
  d=${aar%.aar}
  if [ ! -d "$d" ]; then mkdir -p "$d"; (cd "$d" && jar xf "../$(basename "$aar")"); fi
  unzip -qqo "$d/classes.jar" -x 'META-INF/*' -d $t/test-classes || [ $? = 11 ]
done
# The stand-in for the wellaza media SDK's native library (stubs/native), for VideoNative; tests load it from java.library.path.
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p $t/native && gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o $t/native/libwellazavideo.so stubs/native/wellaza_video.c
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_
