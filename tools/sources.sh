#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources).
# $1 = ${project.basedir}  $2 = ${project.build.directory}  $3 = the list of files left out of the build
# (a path under src/main/java a line; 'none' = build the whole tree, as tools/whole-tree.sh does).
# Mirrors src/main/java as links in target/build-src, less the listed files: Kotlin and javac compile that.
set -euo pipefail
BASE=$1; OUT=$2/build-src; LIST=$3
rm -rf "$OUT"; mkdir -p "$OUT"
cp -rs "$BASE/src/main/java/." "$OUT/"
if [ "$LIST" != none ]; then
  (cd "$OUT" && grep -v '^#' "$LIST" | sed '/^[[:space:]]*$/d' | xargs -r rm -f)
fi
