#!/usr/bin/env bash
# unpack-aars.sh AAR_DIR CLASSES_DIR JETIFIER_CLASSPATH "JETIFIED"
# Unzips every AAR that maven-dependency-plugin copied to AAR_DIR into AAR_DIR/<name>/,
# merges each AAR's classes.jar (and libs/*.jar) into CLASSES_DIR (this module's
# target/classes, which Maven hands to dependent modules as a class path entry),
# rewrites the AARs named in JETIFIED (artifact ids) from the support library to AndroidX first,
# and rewrites aapt2-only syntax in the AARs' resources that Debian's old aapt rejects.
set -euo pipefail
aars=$1 classes=$2 jetifier=$3 jetified=$4
mkdir -p "$classes"
for aar in "$aars"/*.aar; do
  d=${aar%.aar}
  for name in $jetified; do
    if [[ $(basename "$d") =~ ^$name-[0-9] ]]; then
      java -cp "$jetifier" "$(dirname "$0")/Jetify.java" "$aar" "$aar.jetified" && mv "$aar.jetified" "$aar"
    fi
  done
  rm -rf "$d" && unzip -q "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$classes"; fi
  done
  if [ -d "$d/res" ]; then
    # <id name="x"/> -> <item type="id" name="x"/>; drop format="" on android: attrs
    find "$d/res" -path '*/values*/*.xml' -exec perl -pi -e '
      s/<id\b/<item type="id"/g; s/<\/id>/<\/item>/g;
      s/(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:)/$1$2/g;
      s/(<attr\b[^>]*name="android:[^"]*"[^>]*?)\s+format="[^"]*"/$1/g' {} +
    # an id used before the line that defines it: old aapt wants @+id there
    find "$d/res" -path '*/layout*/*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
  fi
done
