#!/usr/bin/env bash
# Starts, on loopback only, the services that the tests and the example talk to, and leaves
# running what is already up:
#   - Redis from Debian's package as one cluster-mode node with all slots (port REDIS_PORT, 7379)
#   - MariaDB (the machine's own; started if down) with src/main/resources/db/schema.sql loaded
#   - ZooKeeper (2181) and a Kafka broker (9092) from the jars on the project's Maven classpath
#   - the message service stub (stubs/MessageServiceStub.java, port MESSAGE_SERVICE_PORT, 18080)
set -euo pipefail
cd "$(dirname "$0")/.."
REDIS_PORT=${REDIS_PORT:-7379}
ZK_PORT=2181
KAFKA_PORT=9092
MESSAGE_SERVICE_PORT=${MESSAGE_SERVICE_PORT:-18080}
RUN=${SERVICES_DIR:-/tmp/velbenex-services}
mkdir -p "$RUN"

wait_for() { # description, seconds, command...
  local what=$1 secs=$2; shift 2
  for _ in $(seq "$secs"); do "$@" >/dev/null 2>&1 && return 0; sleep 1; done
  echo "services: $what did not come up" >&2; return 1
}
port_open() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }

# Redis, one node in cluster mode
if ! command -v redis-server >/dev/null; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq redis-server >/dev/null
fi
if ! redis-cli -p "$REDIS_PORT" ping >/dev/null 2>&1; then
  rm -rf "$RUN/redis" && mkdir -p "$RUN/redis"
  redis-server --port "$REDIS_PORT" --bind 127.0.0.1 --cluster-enabled yes \
    --cluster-config-file "$RUN/redis/nodes.conf" --save "" --appendonly no \
    --dir "$RUN/redis" --logfile "$RUN/redis/redis.log" --daemonize yes
  wait_for redis 20 redis-cli -p "$REDIS_PORT" ping
fi
if ! redis-cli -p "$REDIS_PORT" cluster info | grep -q cluster_state:ok; then
  redis-cli -p "$REDIS_PORT" cluster addslotsrange 0 16383 >/dev/null || true
  wait_for "redis cluster state" 30 sh -c "redis-cli -p $REDIS_PORT cluster info | grep -q cluster_state:ok"
fi

# MariaDB and the schema
if ! mariadb -uroot -e 'select 1' >/dev/null 2>&1; then
  start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
  wait_for mariadb 60 mariadb -uroot -e 'select 1'
fi
mariadb -uroot -e 'CREATE DATABASE IF NOT EXISTS test'
mariadb -uroot test < src/main/resources/db/schema.sql

# ZooKeeper and Kafka from the Maven classpath
if ! port_open $ZK_PORT || ! port_open $KAFKA_PORT; then
  mvn -B -q -Dstyle.color=never dependency:build-classpath -Dmdep.outputFile="$RUN/classpath.txt" >/dev/null
  CP=$(cat "$RUN/classpath.txt")
fi
if ! port_open $ZK_PORT; then
  rm -rf "$RUN/zookeeper" && mkdir -p "$RUN/zookeeper"
  printf 'tickTime=2000\ndataDir=%s\nclientPort=%s\nclientPortAddress=127.0.0.1\n' \
    "$RUN/zookeeper" $ZK_PORT > "$RUN/zoo.cfg"
  nohup java -cp "$CP" org.apache.zookeeper.server.ZooKeeperServerMain "$RUN/zoo.cfg" \
    > "$RUN/zookeeper.log" 2>&1 &
  wait_for zookeeper 60 port_open $ZK_PORT
fi
if ! port_open $KAFKA_PORT; then
  rm -rf "$RUN/kafka" && mkdir -p "$RUN/kafka"
  cat > "$RUN/server.properties" <<PROPS
broker.id=0
listeners=PLAINTEXT://127.0.0.1:$KAFKA_PORT
log.dirs=$RUN/kafka
zookeeper.connect=127.0.0.1:$ZK_PORT
offsets.topic.replication.factor=1
transaction.state.log.replication.factor=1
transaction.state.log.min.isr=1
group.initial.rebalance.delay.ms=0
num.partitions=1
PROPS
  nohup java -Xmx512m -cp "$CP" kafka.Kafka "$RUN/server.properties" > "$RUN/kafka.log" 2>&1 &
  wait_for kafka 90 port_open $KAFKA_PORT
fi
# the stand-in for the message service that MessageUtil posts to (the tests read its port from
# the system property message.service.port, default 18080)
if ! port_open "$MESSAGE_SERVICE_PORT"; then
  nohup java stubs/MessageServiceStub.java "$MESSAGE_SERVICE_PORT" > "$RUN/message-service.log" 2>&1 &
  wait_for "message service stub" 60 port_open "$MESSAGE_SERVICE_PORT"
fi
echo "services: redis 127.0.0.1:$REDIS_PORT (cluster), mariadb 127.0.0.1:3306/test, zookeeper 127.0.0.1:$ZK_PORT, kafka 127.0.0.1:$KAFKA_PORT, message service stub 127.0.0.1:$MESSAGE_SERVICE_PORT"
