#!/bin/sh
# Run at generate-sources after copy-dependencies put every AAR in target/aar: unzips each AAR's
# classes.jar into target/classes, compiles src/main/res over every AAR's res/ with aapt into
# target/app.ap_, writes R.java for the app and each AAR package, and points Robolectric at them.
set -e
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f $FW ] ||
  { apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip; }
T=$PWD/target RES="-S src/main/res" PKGS=""
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  unzip -qo $aar -d $d
  unzip -qo $d/classes.jar -d $T/classes
  [ -d $d/res ] && RES="$RES -S $d/res"
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES -I $FW \
  --extra-packages ${PKGS#:} -J $T/generated-sources/r -F $T/app.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
  "$T/app.ap_" > $T/test-classes/com/android/tools/test_config.properties
