#!/bin/bash
# Compiles the whole of src/main/java, left-out.txt or not, and prints every error by file:
# Kotlin's first (kotlinc stops the build), then javac's (with -Xmaxerrs raised). Log: target/whole-tree.log
# usage: bash tools/whole-tree.sh [file-or-folder filter, e.g. app/ui2]
cd "$(dirname "$0")/.." || exit 1
LOG=target/whole-tree.log; mkdir -p target
mvn -B -Pwhole compile > "$LOG" 2>&1
if grep -q 'kotlin-maven-plugin.*:compile (compile)' "$LOG" && ! grep -q 'maven-compiler-plugin.*(java-compile)' "$LOG"; then
  # Kotlin failed: javac over the whole tree too, against the Kotlin classes of the last good build
  mvn -B -Pwhole -Dkotlin.compile.phase=none compile >> "$LOG" 2>&1
fi
sed -E 's/\x1b\[[0-9;]*m//g' "$LOG" | sed -nE \
  -e 's#^\[ERROR\] file://.*/target/build-src/([^:]+):([0-9]+):([0-9]+) (.*)#\1:\2: \4#p' \
  -e 's#^\[ERROR\] .*/target/build-src/([^:]+):\[([0-9]+),([0-9]+)\] (.*)#\1:\2: \4#p' \
  | grep -F -- "${1:-}" | sort -t: -k1,1 -k2,2n -s | uniq > target/whole-tree.errors
awk -F: '{n[$1]++} END {for (f in n) print n[f], f}' target/whole-tree.errors | sort -k2 > target/whole-tree.files
cat target/whole-tree.errors
echo "== errors by file (target/whole-tree.files):"; cat target/whole-tree.files
echo "== $(wc -l < target/whole-tree.errors) errors in $(wc -l < target/whole-tree.files) files"
