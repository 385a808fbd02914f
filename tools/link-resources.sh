#!/usr/bin/env bash
# Unpacks the AARs Maven copied to target/aars, puts their classes on the class paths and links all resources
# with aapt2 into target/resources.ap_ and R sources (target/generated-sources/r).
# Every id that the record src/main/ids/R.java names is pinned (--stable-ids) and then checked.
# Usage: link-resources.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aapt
mkdir -p "$work/aar" "$work/flat" "$target/classes" "$target/test-classes"
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"

unpack_classes() { # <aar dir> <class dir>
  local jar
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  rm -f "$2/META-INF/MANIFEST.MF"
  return 0
}

links=()
packages=()
for aar in "$target"/aars/main/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/aar/$name
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
  fi
  unpack_classes "$dir" "$target/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f "$work/flat/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$work/flat/$name.zip"
    links+=(-R "$work/flat/$name.zip")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$target"/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  [ -f "$target/aars/main/$name.aar" ] && continue
  dir=$work/aar/$name
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  unpack_classes "$dir" "$target/test-classes"
done

rm -f "$work/app.zip"
aapt2 compile --dir "$root/src/main/res" -o "$work/app.zip"

# The id record: "public static int name = value;" under "class type", styles with dots.
python3 - "$root/src/main/ids/R.java" "$work/stable-ids.txt" <<'EOF'
import re, sys
kind = None
out = []
for line in open(sys.argv[1]):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r'\s*public static int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
    if m and kind != 'styleable':
        name = m.group(1).replace('_', '.') if kind == 'style' else m.group(1)
        out.append('com.renrilin.mychat:%s/%s = 0x%08x' % (kind, name, int(m.group(2), 0)))
open(sys.argv[2], 'w').write('\n'.join(out) + '\n')
EOF

assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I "$framework" --manifest "$root/src/main/AndroidManifest.xml" --auto-add-overlay \
  "${links[@]}" -R "$work/app.zip" --stable-ids "$work/stable-ids.txt" "${assets[@]}" \
  --java "$target/generated-sources/r" --extra-packages "$extra" -o "$target/resources.ap_"

# Every resource of the record that is defined keeps its id.
python3 - "$root/src/main/ids/R.java" "$target/generated-sources/r/com/renrilin/mychat/R.java" <<'EOF'
import re, sys
def read(path):
    kind, ids = None, {}
    for line in open(path):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
        if m and kind != 'styleable':
            ids[(kind, m.group(1))] = int(m.group(2), 0)
    return ids
record, now = read(sys.argv[1]), read(sys.argv[2])
moved = ['%s/%s: 0x%08x, was 0x%08x' % (k[0], k[1], now[k], v) for k, v in record.items() if k in now and now[k] != v]
if moved:
    sys.exit('resource ids moved from the record:\n' + '\n'.join(moved))
EOF
