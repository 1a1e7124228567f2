#!/bin/sh
# Run by Maven (validate) with every AAR dependency as an argument: unpacks each AAR under
# target/aar, puts its classes into target/classes, and links the resources with Debian's aapt into
# target/res.apk and the R classes of the app and of each AAR.
set -e
rm -rf target/maven-status target/aar target/gen
mkdir -p target/aar target/gen target/classes
res="-S src/main/res"
pkgs=""
for aar in "$@"; do
    dir=target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'
    if [ -d "$dir/res" ]; then
        find "$dir/res" -name '*.xml' -path '*values*' \
            -exec sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g' {} +
        res="$res -S $dir/res"
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    pkgs="$pkgs${pkgs:+:}$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk $res --extra-packages "$pkgs" \
    -J target/gen -F target/res.apk
javac -nowarn -d target/classes $(find target/gen -name R.java)
