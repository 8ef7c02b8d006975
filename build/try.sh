#!/bin/bash
# Builds a private copy of the work tree, so that several builds can run at once:
#   build/try.sh NAME [maven arguments]   (default: test)
set -e
src="$(cd "$(dirname "$0")/.." && pwd)"; dst=/tmp/build-$1; shift
mkdir -p "$dst"; rm -rf "$dst"/src "$dst"/stubs "$dst"/build
cp -a "$src"/pom.xml "$src"/src "$src"/stubs "$src"/build "$dst"/
cd "$dst" && mvn -o -q -B "${@:-test}"
