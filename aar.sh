#!/bin/sh
# Run by Maven (generate-sources) after it copied every AAR dependency to target/aar/.
# - puts the AARs' classes into target/classes, where javac, kotlinc and the tests find them;
# - links src/main/res with the AARs' res (aapt2, against Debian's API 29 framework-res.apk)
#   into target/resources.ap_, which Robolectric loads (see com/android/tools/test_config.properties);
# - writes R.java for the app and for every library package to target/generated-sources/r.
# Needs: apt-get install aapt android-framework-res unzip
set -eu
T=target F=target/flat G=target/generated-sources/r
rm -rf $T/aarx $F $G && mkdir -p $T/aarx $F $G $T/classes
libs="" pkgs=""
for f in $T/aar/*.aar; do
  n=$(basename "$f" .aar) && d=$T/aarx/$n
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d $T/classes; done
  case $n in material-*) continue;; esac  # classes only: its res needs framework attrs newer than API 29
  [ -d "$d/res" ] && [ -s "$d/R.txt" ] || continue
  aapt2 compile --dir "$d/res" -o $F/$n.zip
  libs="$libs $F/$n.zip"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt2 compile --dir src/main/res -o $F/app.zip
# The app's res is an overlay (-R) so that it may override library resources.
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml --warn-manifest-validation \
  $libs -R $F/app.zip --auto-add-overlay --java $G --extra-packages "${pkgs#:}" -o $T/resources.ap_
