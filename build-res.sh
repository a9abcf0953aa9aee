#!/bin/sh
# Unpacks the AAR dependencies' classes into target/classes and builds R and the resource table with aapt.
set -e
cd target
mkdir -p classes generated-sources/r classes/com/android/tools
pkgs=com.springgame.sdk
for a in aar/*.aar; do
  d=${a%.aar}; mkdir -p $d
  (cd $d && jar xf ../$(basename $a) classes.jar res AndroidManifest.xml)
  [ -f $d/classes.jar ] && (cd classes && jar xf ../$d/classes.jar)
  [ -d $d/res/values ] && sed -i 's/<id name=/<item type="id" name=/' $d/res/values/values.xml
  case $d in *facebook*) rm -rf $d/res;; *) pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml);; esac
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $(for d in aar/*/res; do printf ' -S %s' $d; done) \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ --extra-packages $pkgs
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/../src/main/AndroidManifest.xml" "$PWD/resources.ap_" > classes/com/android/tools/test_config.properties
