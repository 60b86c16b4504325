#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes where javac, kotlinc and
# surefire see them, strips android-all for kotlinc, and runs aapt over the app's res and each AAR's res.
set -e
ANDROID_ALL="$1"; FRAMEWORK_RES="$2"
T=target; mkdir -p $T/aar-unpacked $T/aar-classes $T/classes $T/generated-sources/r
for aar in $T/aar/*.aar; do
  d=$T/aar-unpacked/$(basename "$aar" .aar)
  [ -d "$d" ] && continue
  mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # AARs built on the support library (SmartRefreshLayout 2.x) get androidx names, as Jetifier does
    if unzip -p "$jar" '*.class' 2>/dev/null | grep -aqE 'android/support/(annotation|v4/view|v4/widget|v4/content|v4/app/Fragment|v7|design)/'; then
      java build/Jetify.java "$jar"
    fi
    unzip -qo "$jar" -d $T/aar-classes -x 'META-INF/*' 2>/dev/null || true
  done
  # constraintlayout redefines android: attrs with a format; material uses @id/ before it exists
  find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} + 2>/dev/null || true
  # aapt 10 reads no <id> tag in values
  find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"[ ]*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i 's#@id/#@+id/#g' {} + 2>/dev/null || true
done
cp -ru $T/aar-classes/. $T/classes/
# kotlinc reads android-all without its Kotlin module metadata; it keeps okhttp's internalandroidapi,
# which android.net.http.HttpResponseCache implements
if ! unzip -l $T/android-kt.jar 2>/dev/null | grep -q 'com/android/okhttp/internalandroidapi/HasCacheHolder.class'; then
  rm -rf $T/android-kt; mkdir -p $T/android-kt
  unzip -qo "$ANDROID_ALL" 'android/*' 'dalvik/*' 'org/json/*' 'org/xmlpull/*' 'org/w3c/*' 'org/xml/*' 'org/apache/http/*' 'com/android/okhttp/internalandroidapi/*' -d $T/android-kt
  (cd $T/android-kt && zip -qr ../android-kt.jar .)
  rm -rf $T/android-kt
fi
# R for the app's packages and each AAR package with resources, and the apk that Robolectric reads
# (with the app's assets)
pkgs=com.xld.tljy:zyxd.fish.live:zyxd.fish.imnewlib:com.callenia.baselibrary
res=(-S src/main/res)
for d in $T/aar-unpacked/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  pkgs="$pkgs:$p"; res+=(-S "$d/res")
done
stamp=$T/aapt.stamp
if [ ! -f $stamp ] || [ -n "$(find src/main/res src/main/assets src/main/AndroidManifest.xml -newer $stamp | head -1)" ]; then
  rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
  aapt package -f -m --auto-add-overlay --no-version-vectors -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
    -I "$FRAMEWORK_RES" --extra-packages "$pkgs" -F $T/resources.apk -A src/main/assets "${res[@]}"
  touch $stamp
fi
