#!/bin/sh
# Run by Maven (generate-sources). Unpacks each AAR that Maven copied, puts its classes beside the app's, and makes R for the
# app and for every AAR package from all their resources together.
set -e
mkdir -p target/generated-sources/r target/res-out target/classes
res="-S src/main/res" pkgs=""
for f in target/aar/*.aar; do
  d=${f%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -x 'META-INF/*' -d target/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*' -d target/classes; done
  if [ -d "$d/res" ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk \
  $([ -d src/main/assets ] && echo "-A src/main/assets") \
  --extra-packages "${pkgs#:}" -J target/generated-sources/r -F target/res-out/resources.ap_
