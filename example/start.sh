#!/usr/bin/env bash
# 启动示例：构建，启动 Redis（6379）与腾讯位置服务替身（8091），再启动示例应用（8080）
set -euo pipefail
cd "$(dirname "$0")/.."
command -v redis-server >/dev/null || { apt-get update && apt-get install -y redis-server; }
redis-cli -p 6379 ping >/dev/null 2>&1 || redis-server --port 6379 --bind 127.0.0.1 --save '' --appendonly no --daemonize yes
mvn -B -q -DskipTests install
java -cp stubs/target/classes stubs.qqlbs.IpLocationServer 8091 &
trap 'kill $!' EXIT
java -Dsolvezo.qqlbs.key=demo-key -Dsolvezo.qqlbs.url=http://127.0.0.1:8091/ws/location/v1/ip -jar example/target/example.jar
