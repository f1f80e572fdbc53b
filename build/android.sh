#!/usr/bin/env bash
# Build steps Maven cannot do: the bundled databases, the native map-engine stand-in,
# the AARs' classes and R (Debian's aapt). Run by Maven at initialize, from the project's root.
set -euo pipefail
out=target
mkdir -p $out/classes $out/generated-sources/r $out/native

python3 src/main/sql/build-assets.py $out/assets

java_home=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
gcc -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" \
	stubs/native/ngnative.c -o $out/native/libngnative.so

res_dirs=()
packages=()
for aar in $out/aar/*.aar; do
	name=$(basename "$aar" .aar)
	dir=$out/aar/$name
	rm -rf "$dir" && mkdir -p "$dir"
	(cd "$dir" && jar xf "../$name.aar")
	if [ -f "$dir/classes.jar" ]; then
		(cd $out/classes && jar xf "../aar/$name/classes.jar")
	fi
	[ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
	if [ -s "$dir/R.txt" ]; then
		packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
	fi
done
rm -rf $out/classes/META-INF

extra=()
if [ ${#packages[@]} -gt 0 ]; then
	extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
fi
aapt package -f -m --auto-add-overlay -J $out/generated-sources/r -M src/main/AndroidManifest.xml \
	-S src/main/res "${res_dirs[@]}" "${extra[@]}" -A $out/assets \
	-I /usr/share/android-framework-res/framework-res.apk -F $out/resources.ap_
