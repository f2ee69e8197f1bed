#!/usr/bin/env bash
# The sources the build compiles: src/main/java laid out as links under <builddir>/main-src,
# less the files the pom's build.excluded lists (paths under src/main/java/network/domian/argus).
#   sources.sh <basedir> <builddir> "<excluded files>"
set -euo pipefail
base=$(cd "$1" && pwd); out=$(mkdir -p "$2" && cd "$2" && pwd)
rm -rf "$out/main-src"; cp -rs "$base/src/main/java" "$out/main-src"
for f in $3; do rm "$out/main-src/network/domian/argus/$f"; done
