#!/usr/bin/env bash
# The Android part of the build, run by Maven in generate-sources: unpacks the AARs that Maven
# copied into target/aar (and target/aar-test), puts their classes where javac, kotlinc and the
# tests find them, and compiles the resources of the app and its libraries with Debian's aapt into
# target/resources.ap_, with an R class for each library package. The app's R is the checked-in
# R.java; res/values/public.xml keeps its ids.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
unpack() { # <folder of .aar files> <classes folder>
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    d="${aar%.aar}"
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
  done
}
unpack "$T/aar" "$T/classes"
unpack "$T/aar-test" "$T/test-classes"

res=() packages=com.jallevio.garakuta.commonlib
for d in "$T"/aar/*/; do
  packages+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  # Forms that only aapt2 reads.
  find "$d/res" -path '*/values*/*.xml' -exec sed -i \
    -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[^"]*" name="android:\([^"]*\)"/<attr name="android:\1"/g' \
    -e 's/<attr name="android:\([^"]*\)" format="[^"]*"/<attr name="android:\1"/g' {} +
  find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
done

# Debian's aapt knows no navigation folder: the graph goes in as a transition resource, a type that
# nothing else here uses, and the type is named navigation in the compiled table afterwards.
rm -rf "$T/res" && cp -r src/main/res "$T/res" && mv "$T/res/navigation" "$T/res/transition"
sed -i 's/"@navigation\//"@transition\//g; s/type="navigation"/type="transition"/' "$T"/res/layout/*.xml "$T"/res/values/public.xml

gen="$T/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S "$T/res" "${res[@]}" \
  --extra-packages "$packages" -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
(cd "$T" && rm -rf arsc && unzip -q resources.ap_ resources.arsc -d arsc \
  && perl -0777 -pi -e 's/\x0a\x0atransition\0/\x0a\x0anavigation\0/' arsc/resources.arsc \
  && cd arsc && zip -q ../resources.ap_ resources.arsc)
rm "$gen/com/jallevio/garakuta/stepcountersensor/R.java"
