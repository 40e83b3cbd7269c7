#!/bin/bash
# Unpacks the support library AARs (androidx.test ones into test-classes), then aapt makes R and
# the resource package, and Robolectric is told where they are.
# Arguments: the build directory and Debian's framework-res.apk.
set -e
T=$1
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  case $(basename $d) in androidx.test*) c=$T/test-classes;; *) c=$T/classes;; esac
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $c; done
done
R=; P=com.selsaria.viewerplus
for n in appcompat-v7 coordinatorlayout support-compat support-media-compat; do
  d=$(ls -d $T/aar/com.android.support.$n-*/ | head -1)
  R="$R -S ${d}res"; P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' ${d}AndroidManifest.xml)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $R \
  -I $2 -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages $P
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=it.prilarex.mate\n' \
  $PWD/src/main/AndroidManifest.xml $T/resources.ap_ > $T/test-classes/com/android/tools/test_config.properties
