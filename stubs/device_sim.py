#!/usr/bin/env python3
"""Stand-in for the load cell controller, a device this machine lacks; not the device's firmware.

Opens a pseudo-terminal, prints the path of its serial end as its first line, then answers the
project's serial protocol (see README.md) from its own state: address 05, product 1, four load
cells. Every frame it gets (<-) and sends (->) is printed.
"""
import argparse
import os
import pty
import re
import tty

FRAME = re.compile(rb"\{([0-9A-F]{2})([0-9A-F]{2})([0-9A-F]{2})([?=])([0-9,]*)\}")
ADDRESS = "05"


def counts(text):
    return [int(value) for value in text.split(",")]


def main():
    parser = argparse.ArgumentParser(description=__doc__)
    parser.add_argument("--lift", type=counts, default=[0, 0, 0, 0], help="lift counts a,b,c,d")
    parser.add_argument("--overload", type=counts, default=[0, 0, 0, 0], help="overload counts a,b,c,d")
    args = parser.parse_args()
    lift, overload = args.lift, args.overload
    thresholds = [[40 + cell, 20 + cell] for cell in range(4)]

    master, slave = pty.openpty()
    tty.setraw(master)
    tty.setraw(slave)
    # The serial end stays open here too, so the master never reads EIO between clients.
    print(os.ttyname(slave), flush=True)

    def answer(command, op, data):
        values = counts(data) if data else []
        if command == "01" and op == "?":
            return "1,1"
        if command == "31" and op == "?":
            cell = values[0]
            return f"{cell},{lift[cell]},{overload[cell]}"
        if command == "32":
            cell = values[0]
            if op == "=":
                thresholds[cell] = values[1:3]
            return f"{cell},{thresholds[cell][0]},{thresholds[cell][1]}"
        if command == "33" and op == "=":
            return data
        if command == "3E" and data == "0199":
            lift[:] = overload[:] = [0, 0, 0, 0]
            return data
        if command == "40" and op == "=":
            return data
        return None

    received = b""
    while True:
        received += os.read(master, 256)
        while FRAME.search(received):
            match = FRAME.search(received)
            received = received[match.end():]
            print("<-", match.group(0).decode(), flush=True)
            source, destination, command, op, data = (part.decode() for part in match.groups())
            if destination not in (ADDRESS, "FF"):
                continue
            data = answer(command, op, data)
            if data is not None:
                reply = "{" + ADDRESS + source + command + "=" + data + "}"
                os.write(master, reply.encode())
                print("->", reply, flush=True)


if __name__ == "__main__":
    main()
