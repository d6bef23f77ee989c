#!/usr/bin/env bash
# Installs the Debian packages the build needs when they are missing: aapt (resources), the API 29
# framework resources it links against, and unzip (AARs).
set -euo pipefail
missing=()
command -v aapt > /dev/null || missing+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || missing+=(android-framework-res)
command -v unzip > /dev/null || missing+=(unzip)
command -v mvn > /dev/null || missing+=(maven)
if [ ${#missing[@]} -gt 0 ]; then
  sudo=; [ "$(id -u)" -eq 0 ] || sudo=sudo
  $sudo apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $sudo apt-get install -y -qq "${missing[@]}"
fi
