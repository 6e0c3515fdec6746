#!/usr/bin/env bash
# select-sources.sh SRC_DIR DEST_DIR "EXCLUDED"
# Copies SRC_DIR to DEST_DIR, then removes the files named in EXCLUDED (paths relative to
# SRC_DIR, separated by white space): the first commit's files that don't compile yet, listed
# in app/pom.xml. Both kotlinc and javac compile DEST_DIR.
set -euo pipefail
src=$1 dest=$2 excluded=$3
rm -rf "$dest"
mkdir -p "$(dirname "$dest")"
cp -r "$src" "$dest"
for f in $excluded; do
  if [ ! -f "$dest/$f" ]; then echo "select-sources: no such file: $f" >&2; exit 1; fi
  rm "$dest/$f"
done
